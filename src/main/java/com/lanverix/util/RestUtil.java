/*
 * Sends HTTP requests and returns the response bodies as strings through one enum instance.
 * execute maps a byte code to a path: GET, POST and PUT go through executeRequest on
 * HttpURLConnection, and DELETE goes through executeDELETERequest on an Apache HttpClient built by
 * getHttpClient. Request bodies are the JSON parameter's string, passed through AES.encrypt when
 * ENCRYPTION is set. Response bodies with status 200 or 400 are read as text and passed through
 * AES.decrypt. Any other status, or a caught failure, yields null, which getJSONObject also maps
 * to null.
 */
package com.lanverix.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <br>
 * This Util class will be use in Accessing the Internet response.
 * Using GET, POST, PUT or DELETE method to access a Url
 *
 *<h1>Methods:</h1>
 *It will return the response in the String format and
 *you can convert in into there respective object if you want to
 *<br>
 *public String execute(String pStrUrl, byte pByteType, JSONObject pObjParam)
 *<br>
 *public String executeRequest(String pStrRequestType, String pStrRequestUrl, JSONObject pObjParam)
 *<br>
 * <h1>Constants:</h1>
 *1) TIMEOUT : 30000
 */
public enum RestUtil{

	/**
	 * The single shared instance that callers use to reach execute, executeRequest and
	 * getJSONObject; it holds no instance fields.
	 */
	INSTANCE;
	
	/**
	 * Request-type codes for execute's switch; a byte outside 0x00 to 0x03 matches no case, so
	 * execute returns null.
	 */
	public static final byte GET       = 0x00;
	public static final byte POST      = 0x01;
	public static final byte PUT       = 0x02;
	public static final byte DELETE    = 0x03;
	
	/**
	 * Read by executeRequest and executePOSTRequest; executeDELETERequest and executePUTRequest
	 * call AES.encrypt and AES.decrypt whatever this value is.
	 */
	public static final boolean ENCRYPTION = true;
	
	/**
	 * Milliseconds, so 30000 is 30 seconds, applied to both connect and read timeouts on the
	 * HttpURLConnection path and the HttpClient path.
	 */
	private static final int TIMEOUT = 30000;
	
	/**
	 * Static mutable values that no method in this class reads or writes; every caller sees the
	 * same copy.
	 */
	public static int ItemPosition =0; 
	public static String newVersion = "-1";
	public static String updateVersion = "None";
	public static String versionUpdateURL ="https://play.google.com/store?hl=en";
	
	
	public static boolean savedItem = false;
	
	
	/**
	 * Returns null for an unknown pByteType or a failed request. For GET, pObjParam is ignored.
	 */
	public String execute(String pStrUrl, byte pByteType, JSONObject pObjParam){
		String lStrResponse = null;
		switch (pByteType) {
		case GET:
			lStrResponse =executeRequest("GET", pStrUrl, null);
			break;
		case POST:
			lStrResponse =executeRequest("POST", pStrUrl, pObjParam);
			break;
		case PUT:
			lStrResponse =executeRequest("PUT", pStrUrl, pObjParam);
			break;
		case DELETE:
			lStrResponse =executeDELETERequest(pStrUrl, pObjParam);
			break;
		}
		return lStrResponse;
	}
	
	
	/**
	 * Builds a new DefaultHttpClient on each call and sets the browser-compatible hostname
	 * verifier on its registered https socket factory. The cast requires that factory to be an
	 * Apache SSLSocketFactory. It then applies TIMEOUT to both connection setup and socket reads.
	 */
	private HttpClient getHttpClient() throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException{
		HttpClient lObjHttpClient = new DefaultHttpClient();
		SSLSocketFactory lObjSSLSocketFactory = (SSLSocketFactory) lObjHttpClient.getConnectionManager().getSchemeRegistry().getScheme("https").getSocketFactory();
		lObjSSLSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		final HttpParams lObjHttpParams = lObjHttpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(lObjHttpParams, TIMEOUT);
		HttpConnectionParams.setSoTimeout(lObjHttpParams, TIMEOUT);
		return lObjHttpClient;
	}
	
	/**
	 * Gives the entity text only for status 200 or 400, so a caller receives the server's error
	 * body on 400; any other status, or a response without an entity, gives null.
	 */
	private String getResponse(final HttpResponse pObjHttpResponse) throws IOException{
		String lStrResponse = null;
		if (pObjHttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			final HttpEntity lObjEntity = pObjHttpResponse.getEntity();
			if (lObjEntity != null) {
				lStrResponse = EntityUtils.toString(lObjEntity);
			}
		}else if (pObjHttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_BAD_REQUEST) {
			final HttpEntity lObjEntity = pObjHttpResponse.getEntity();
			if (lObjEntity != null) {
				lStrResponse = EntityUtils.toString(lObjEntity);
			}
		}
		return lStrResponse;
	}
	
	/**
	 * Joins lines with no separator, so a body of "a\nb" becomes "ab". Any exception while reading
	 * is swallowed and gives null, and the finally block closes the stream either way.
	 */
	private String readStream(InputStream in) {
        BufferedReader reader = null;
        StringBuffer lObjResponseBuffer = new StringBuffer();
        String lStrResponse = null;
        try {
            reader = new BufferedReader(new InputStreamReader(in));
            String line = "";
            while ((line = reader.readLine()) != null) {
                lObjResponseBuffer.append(line);
            }
            lStrResponse = lObjResponseBuffer.toString();
        } catch (Exception e) {

        } finally {
            try {
                in.close();
            } catch (IOException e) {

            }
        }
        return lStrResponse;
    }


	/**
	 * Returns null on a malformed URL, a timeout, an IO failure, or a status other than 200 or
	 * 400. For any type other than "GET", pObjParam must be non-null.
	 */
	public String executeRequest(String pStrRequestType, String pStrRequestUrl, JSONObject pObjParam) {
		HttpURLConnection lObjHttpURLConnection = null;
		String lStrResponse = null; 
		try {
            URL lObjUrl = new URL(pStrRequestUrl);
            lObjHttpURLConnection = (HttpURLConnection) lObjUrl.openConnection();
            lObjHttpURLConnection.setConnectTimeout(TIMEOUT);
            lObjHttpURLConnection.setReadTimeout(TIMEOUT);
            
            // Only GET skips writing a body; every other type string, including "DELETE" passed
            // directly, is serialized and sent as a body.
            if (pStrRequestType.equals("GET")) {
            	lObjHttpURLConnection.setRequestMethod(pStrRequestType);
			}else{
				String lStrPostParam = pObjParam.toString();
				if(ENCRYPTION){
					lStrPostParam = AES.encrypt(pObjParam.toString());
				}
				
				// If lStrPostParam is null, neither the method nor a body is set, so the connection
				// keeps HttpURLConnection's default method.
				if(lStrPostParam != null){
				
					lObjHttpURLConnection.setDoOutput(true);
					lObjHttpURLConnection.setRequestMethod(pStrRequestType);
					// Fixed-length streaming needs the exact byte count, taken with the platform
					// default charset; PrintWriter over an OutputStream uses the same charset, so
					// a 10-character ASCII payload declares and writes 10 bytes.
					lObjHttpURLConnection.setFixedLengthStreamingMode(lStrPostParam.getBytes().length);
			    	lObjHttpURLConnection.setRequestProperty("Content-Type", "text/plain");
			    	
			    	PrintWriter lObjPrintWriter = new PrintWriter(lObjHttpURLConnection.getOutputStream());
			    	lObjPrintWriter.print(lStrPostParam);
			    	// Closing the writer flushes the body and closes the output stream, so every
			    	// declared byte is written before getResponseCode reads the reply.
			    	lObjPrintWriter.close();
		    	}
			}
            // Sends the request if it is not yet sent and blocks for the status, up to the read
            // timeout; a timeout raises SocketTimeoutException, which is caught below.
            int lIntResponseCode = lObjHttpURLConnection.getResponseCode();
            Log.e("DEBUG", "======================================================================");
            Log.d("RESPONSE_CODE", pStrRequestType + "    RESPONSE_CODE = "+lIntResponseCode);
            Log.e("DEBUG", "======================================================================");
            if (lIntResponseCode == HttpStatus.SC_OK || lIntResponseCode == HttpStatus.SC_BAD_REQUEST) {
            	// getInputStream throws for a 400, whose body comes from getErrorStream instead.
            	InputStream lObjInputStream = new BufferedInputStream(lIntResponseCode == HttpStatus.SC_OK ? lObjHttpURLConnection.getInputStream() : lObjHttpURLConnection.getErrorStream());
            	// A 400 body takes the same decrypt path as a 200 body, so both reach the caller
            	// in the same form.
            	if(ENCRYPTION){
            		lStrResponse = AES.decrypt(readStream(lObjInputStream));
            	}else{
            		lStrResponse = readStream(lObjInputStream);
            	}
            }

        } catch (MalformedURLException e) {
        	Log.e("MalformedURLException ", e.toString());
        } catch (SocketTimeoutException e) {
        	Log.e("SocketTimeoutException ", e.toString());
        } catch (IOException e) {
        	Log.e("IOException ", e.toString());
        } finally {
            // Runs on success and failure alike; the connection is null only when the URL
            // constructor or openConnection threw.
            if (lObjHttpURLConnection != null) {
            	lObjHttpURLConnection.disconnect();
            }
        }
		return lStrResponse;
	}
	
	
	/**
	 * Sends a DELETE that carries an entity through HttpDeleteWithBody, always passing the body
	 * through AES.encrypt and the reply through AES.decrypt, regardless of ENCRYPTION.
	 */
	private String executeDELETERequest(String pStrUrl,JSONObject pObjParam) {
		String lStrResponse = null;
		try {
			HttpClient lObjHttpClient = null;
			try {
				lObjHttpClient = getHttpClient();
			}catch (Exception e) {}
			
			HttpDeleteWithBody lObjHttpDelete = new HttpDeleteWithBody(pStrUrl);
			StringEntity lObjStringEntity = new StringEntity(AES.encrypt(pObjParam.toString()));
			lObjHttpDelete.setEntity(lObjStringEntity);
			
			HttpResponse lObjHttpResponse = lObjHttpClient.execute(lObjHttpDelete);
			final String lResponse = getResponse(lObjHttpResponse);
			// The prefix test is case-sensitive: "<HTML>..." becomes an empty string, while
			// "<html>..." or a null reply (status other than 200 or 400) goes to AES.decrypt as
			// is.
			if(lResponse != null && lResponse.startsWith("<HTML>")){
				lStrResponse= "";
			}else{
			lStrResponse = AES.decrypt(lResponse);
			}
		}catch(IOException e){
			Log.e("IOException", e.toString());
		}
		return lStrResponse;
	}
	
	
	/**
	 * Returns null when pStrJsonData is null (no response) or cannot be parsed.
	 */
	public JSONObject getJSONObject(String pStrJsonData){
		JSONObject lObjJSON = null;
		try {
			if (pStrJsonData != null)
				lObjJSON = new JSONObject(pStrJsonData);
		} catch (JSONException e) {
			lObjJSON=null;
			Log.e("JSONException", e.toString());
		}
		return lObjJSON;
	}
	
	
	
	/**
	 * Apache-client POST that honours ENCRYPTION on both the body and the reply; a reply starting
	 * with lower-case "<html>" becomes null, and an IOException is printed and also gives null.
	 */
	@SuppressWarnings("unused")
	private String executePOSTRequest(String pStrRequestUrl, JSONObject pObjParam){
		String lStrResponse = null;
		try {
			HttpClient lObjHttpClient = null;
			try {
				lObjHttpClient = getHttpClient();
			}catch (Exception e) {}
			
			HttpPost lObjHttpPost = new HttpPost(pStrRequestUrl);
			String encryptString = pObjParam.toString();
			if(ENCRYPTION){
				encryptString = AES.encrypt(pObjParam.toString());
			}
			StringEntity lObjStringEntity = new StringEntity(encryptString);
			lObjHttpPost.setEntity(lObjStringEntity);
			HttpResponse lObjHttpResponse = lObjHttpClient.execute(lObjHttpPost);
			final String lResponse = getResponse(lObjHttpResponse);
			if(lResponse != null && lResponse.startsWith("<html>")){
				lStrResponse = null;
			}else{
				if(ENCRYPTION){
					lStrResponse = AES.decrypt(lResponse);
				}else{
					lStrResponse = lResponse;
				}
			}
		}catch(IOException e){
				e.printStackTrace();
		}	
		return lStrResponse;
	}
	
	
	
	/**
	 * Apache-client PUT that always runs AES.encrypt and AES.decrypt and has no HTML check; a
	 * status other than 200 or 400 passes null to AES.decrypt.
	 */
	@SuppressWarnings("unused")
	private String executePUTRequest(String pStrUrl,JSONObject pObjParam) {
		String lStrResponse = null;
		try {
			HttpClient lObjHttpClient = null;
			try {
				lObjHttpClient = getHttpClient();
			}catch (Exception e) {}
			
			HttpPut lObjHttpPut = new HttpPut(pStrUrl);
			StringEntity lObjStringEntity = new StringEntity(AES.encrypt(pObjParam.toString()));
			lObjHttpPut.setEntity(lObjStringEntity);
			HttpResponse lObjHttpResponse = lObjHttpClient.execute(lObjHttpPut);
			final String lStrAESResponse = getResponse(lObjHttpResponse);
			lStrResponse = AES.decrypt(lStrAESResponse);
		}catch(IOException e){
			e.printStackTrace();
		}
		return lStrResponse;
	}
	
	
	
	/**
	 * Apache-client GET with no body; unlike the other client paths, it catches every exception,
	 * including client-construction failures, and returns null for them.
	 */
	@SuppressWarnings("unused")
	private String executeGetRequest(String pStrRequestUrl){
		String lStrResponse = null;
		try {
			HttpClient lObjHttpClient = getHttpClient();
			HttpGet lObjHttpGet = new HttpGet(pStrRequestUrl);
			HttpResponse lObjHttpResponse = lObjHttpClient.execute(lObjHttpGet);
			final String lResponse = getResponse(lObjHttpResponse);
			lStrResponse = AES.decrypt(lResponse);
		}catch (Exception e) {
			Log.w("IOException", e.toString());
			lStrResponse = null;
		}
		 return lStrResponse;
	}
	
}
