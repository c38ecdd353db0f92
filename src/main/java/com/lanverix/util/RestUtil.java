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
 *public String execute(String URL, byte TYPE, JSONObject lObjParam)
 *<br>
 *public String executeRequest(String REQUEST_TYPE, String REQUEST_URL, JSONObject lObjParam)
 *<br>
 * <h1>Constants:</h1>
 *1) TIMEOUT : 30000
 */
public enum RestUtil{

	/**
	 * Enum singleton, so INSTANCE is the only instance and every caller shares it and its static
	 * fields.
	 */
	INSTANCE;
	
	/**
	 * Request type codes for execute(); any other byte matches no case and execute() returns null.
	 */
	public static final byte GET       = 0x00;
	public static final byte POST      = 0x01;
	public static final byte PUT       = 0x02;
	public static final byte DELETE    = 0x03;
	
	/**
	 * When true, executeRequest and executePOSTRequest send the body through AES.encrypt and pass
	 * the response through AES.decrypt. The DELETE and PUT paths always do both, whatever this
	 * flag says.
	 */
	public static final boolean ENCRYPTION = true;
	
	/**
	 * Milliseconds (30 seconds), used as both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 30000;
	
	public static int ItemPosition =0; 
	public static String newVersion = "-1";
	public static String updateVersion = "None";
	public static String versionUpdateURL ="https://play.google.com/store?hl=en";
	
	
	public static boolean savedItem = false;
	
	
	/**
	 * Returns null for an unknown TYPE or a failed request. For GET, lObjParam is ignored.
	 */
	public String execute(String URL, byte TYPE, JSONObject lObjParam){
		String lStrResponse = null;
		switch (TYPE) {
		case GET:
			lStrResponse =executeRequest("GET", URL, null);
			break;
		case POST:
			lStrResponse =executeRequest("POST", URL, lObjParam);
			break;
		case PUT:
			lStrResponse =executeRequest("PUT", URL, lObjParam);
			break;
		case DELETE:
			// DELETE goes through HttpClient with HttpDeleteWithBody so the encrypted parameters
			// travel as a request body.
			lStrResponse =executeDELETERequest(URL, lObjParam);
			break;
		}
		return lStrResponse;
	}
	
	
	private HttpClient getHttpClient() throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException{
		HttpClient lObjHttpClient = new DefaultHttpClient();
		// The cast assumes the client's default "https" scheme uses SSLSocketFactory.
		SSLSocketFactory sf = (SSLSocketFactory) lObjHttpClient.getConnectionManager().getSchemeRegistry().getScheme("https").getSocketFactory();
		sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		final HttpParams httpParams = lObjHttpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);
		return lObjHttpClient;
	}
	
	/**
	 * Returns the body only for 200 and 400, so a 400 error body reaches the caller. Any other
	 * status, or a response with no entity, gives null.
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
	 * Lines are joined without separators, so "a\nb" becomes "ab". A read error returns null, and
	 * the stream is closed on every path.
	 */
	private String readStream(InputStream in) {
        BufferedReader reader = null;
        StringBuffer response = new StringBuffer();
        String responce = null;
        try {
            reader = new BufferedReader(new InputStreamReader(in));
            String line = "";
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            responce = response.toString();
        } catch (Exception e) {

        } finally {
            try {
                in.close();
            } catch (IOException e) {

            }
        }
        return responce;
    }


	/**
	 * Returns null on a malformed URL, a timeout, an IO failure, or a status other than 200 or
	 * 400. For any type other than "GET", lObjParam must be non-null.
	 */
	public String executeRequest(String REQUEST_TYPE, String REQUEST_URL, JSONObject lObjParam) {
		HttpURLConnection lObjHttpURLConnection = null;
		String lStrResponse = null; 
		try {
            URL lObjUrl = new URL(REQUEST_URL);
            lObjHttpURLConnection = (HttpURLConnection) lObjUrl.openConnection();
            lObjHttpURLConnection.setConnectTimeout(TIMEOUT);
            lObjHttpURLConnection.setReadTimeout(TIMEOUT);
            
            if (REQUEST_TYPE.equals("GET")) {
            	lObjHttpURLConnection.setRequestMethod(REQUEST_TYPE);
			}else{
				String POST_PARAM = lObjParam.toString();
				if(ENCRYPTION){
					POST_PARAM = AES.encrypt(lObjParam.toString());
				}
				
				// If POST_PARAM is null, neither the method nor a body is set, so the connection
				// keeps HttpURLConnection's default method.
				if(POST_PARAM != null){
				
					// Output, method and fixed length must all be set before getOutputStream()
					// opens the connection.
					lObjHttpURLConnection.setDoOutput(true);
					lObjHttpURLConnection.setRequestMethod(REQUEST_TYPE);
					// The length is taken from getBytes() in the default charset, which
					// PrintWriter also uses, so the declared Content-Length matches the bytes
					// written.
					lObjHttpURLConnection.setFixedLengthStreamingMode(POST_PARAM.getBytes().length);
			    	lObjHttpURLConnection.setRequestProperty("Content-Type", "text/plain");
			    	
			    	PrintWriter lObjPrintWriter = new PrintWriter(lObjHttpURLConnection.getOutputStream());
			    	lObjPrintWriter.print(POST_PARAM);
			    	// Closing flushes the writer; without it the fixed-length body would be short.
			    	lObjPrintWriter.close();
		    	}
			}
            // This call sends the request and waits for the status.
            int RESPONSE_CODE = lObjHttpURLConnection.getResponseCode();
            Log.e("DEBUG", "======================================================================");
            Log.d("RESPONSE_CODE", REQUEST_TYPE + "    RESPONSE_CODE = "+RESPONSE_CODE);
            Log.e("DEBUG", "======================================================================");
            if (RESPONSE_CODE == HttpStatus.SC_OK || RESPONSE_CODE == HttpStatus.SC_BAD_REQUEST) {
            	// getInputStream throws for a 400, whose body comes from getErrorStream instead.
            	InputStream lObjInputStream = new BufferedInputStream(RESPONSE_CODE == HttpStatus.SC_OK ? lObjHttpURLConnection.getInputStream() : lObjHttpURLConnection.getErrorStream());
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
            // Disconnect runs on success and on every caught failure.
            if (lObjHttpURLConnection != null) {
            	lObjHttpURLConnection.disconnect();
            }
        }
		return lStrResponse;
	}
	
	
	/**
	 * Always encrypts the request and decrypts the response, whatever ENCRYPTION says.
	 */
	private String executeDELETERequest(String URL,JSONObject lObjParam) {
		String lStrResponse = null;
		try {
			HttpClient lObjHttpClient = null;
			try {
				lObjHttpClient = getHttpClient();
			}catch (Exception e) {}
			
			HttpDeleteWithBody lObjHttpDelete = new HttpDeleteWithBody(URL);
			StringEntity lObjStringEntity = new StringEntity(AES.encrypt(lObjParam.toString()));
			lObjHttpDelete.setEntity(lObjStringEntity);
			
			HttpResponse lObjHttpResponse = lObjHttpClient.execute(lObjHttpDelete);
			final String lResponse = getResponse(lObjHttpResponse);
			// A body starting with exactly "<HTML>" (upper case) is returned as "" instead of
			// being decrypted.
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
	 * Returns null when JSON_DATA is null (no response) or cannot be parsed.
	 */
	public JSONObject getJSONObject(String JSON_DATA){
		JSONObject lObjJSON = null;
		try {
			if (JSON_DATA != null)
				lObjJSON = new JSONObject(JSON_DATA);
		} catch (JSONException e) {
			lObjJSON=null;
			Log.e("JSONException", e.toString());
		}
		return lObjJSON;
	}
	
	
	
	@SuppressWarnings("unused")
	private String executePOSTRequest(String REQUEST_URL, JSONObject lObjParam){
		String lStrResponse = null;
		try {
			HttpClient lObjHttpClient = null;
			try {
				lObjHttpClient = getHttpClient();
			}catch (Exception e) {}
			
			HttpPost lObjHttpPost = new HttpPost(REQUEST_URL);
			String encryptString = lObjParam.toString();
			if(ENCRYPTION){
				encryptString = AES.encrypt(lObjParam.toString());
			}
			StringEntity lObjStringEntity = new StringEntity(encryptString);
			lObjHttpPost.setEntity(lObjStringEntity);
			HttpResponse lObjHttpResponse = lObjHttpClient.execute(lObjHttpPost);
			final String lResponse = getResponse(lObjHttpResponse);
			// Only a lower-case "<html>" prefix maps to null here.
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
	
	
	
	@SuppressWarnings("unused")
	private String executePUTRequest(String URL,JSONObject lObjParam) {
		String lStrResponse = null;
		try {
			HttpClient lObjHttpClient = null;
			try {
				lObjHttpClient = getHttpClient();
			}catch (Exception e) {}
			
			HttpPut lObjHttpPut = new HttpPut(URL);
			StringEntity lObjStringEntity = new StringEntity(AES.encrypt(lObjParam.toString()));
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
	 * Any exception, including failure to build the client, yields null.
	 */
	@SuppressWarnings("unused")
	private String executeGetRequest(String REQUEST_URL){
		String lStrResponse = null;
		try {
			HttpClient lObjHttpClient = getHttpClient();
			HttpGet lObjHttpGet = new HttpGet(REQUEST_URL);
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
