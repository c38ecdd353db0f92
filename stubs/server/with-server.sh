#!/usr/bin/env bash
# Stand-in for the app's offers server: runs a command while the stub server is up.
# From the project root: bash stubs/server/with-server.sh <command...>
# Builds the server, starts it on localhost:8089 (fresh state and outbox), waits until it answers,
# runs the command, stops the server and exits with the command's status.
# STUB_BUILD_PRIORITY=Forced (or any priority) given to this script overrides the catalogue's.
# The command sees STUB_OUTBOX, the outbox file the server writes its mail to.
set -u
here="$(cd "$(dirname "$0")" && pwd)"
target="$here/target"

mvn -q -B -f "$here/pom.xml" package -DskipTests || { echo "with-server: server build failed" >&2; exit 1; }

java -jar "$target/offers-server.jar" >"$target/server.log" 2>&1 &
pid=$!
stop() { kill "$pid" 2>/dev/null; wait "$pid" 2>/dev/null; }
trap stop EXIT
trap 'exit 130' INT TERM

for _ in $(seq 1 120); do
	kill -0 "$pid" 2>/dev/null || { echo "with-server: server exited, see $target/server.log" >&2; cat "$target/server.log" >&2; exit 1; }
	grep -q "listening on" "$target/server.log" && (exec 3<>/dev/tcp/127.0.0.1/8089) 2>/dev/null && break
	sleep 0.5
done
grep -q "listening on" "$target/server.log" || { echo "with-server: server did not answer in 60 s" >&2; exit 1; }
echo "with-server: offers stub up on http://localhost:8089/ (log $target/server.log, outbox $target/outbox.txt)"

export STUB_OUTBOX="$target/outbox.txt"
"$@"
status=$?
exit $status
