/*
 * Fetches text from a URL on a background AsyncTask and hands the raw body to a screen that parses
 * it. A parser is built for one caller, either a Splash or a HomeActivity.PlaceholderFragment,
 * together with the URL, a first-time flag and a Context. The matching getJsonParser overload
 * starts AsyncCall or AsyncCallHome. That task POSTs to httpUrl, collects the body in sb and, on
 * the UI thread, passes sb's text, a dialog and isFirstTime to the caller's parseData. getNewData
 * appends two dates to the URL and reports to the Splash the same way. Each start method checks
 * connectivity first and does nothing when offline, so no callback follows.
 */
package com.pellato.sagarshopping.ws;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.pellato.sagarshopping.main.CheckInternetStatus;
import com.pellato.sagarshopping.main.HomeActivity;
import com.pellato.sagarshopping.main.Splash;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class JsonParser{
    /**
     * Static, so one response stream is shared by every JsonParser instance and every task; each
     * task assigns it and closes it within its own doInBackground.
     */
    static InputStream is = null;
    static JSONObject jObj = null;
    static String json = "";
    private Context context=null;
    /**
     * Each task replaces this in doInBackground and onPostExecute reads it. If a request fails
     * before the replacement, parseData receives whatever the field held before: empty on a new
     * parser, otherwise the previous body.
     */
    StringBuilder sb= new StringBuilder();
    /**
     * Passed unchanged to parseData; this class never reads it.
     */
    String isFirstTime=null;
    String latestProductDate;
    String latestManufactureDate;
    Splash getit=null;
    HomeActivity homeget=null;
    HomeActivity.PlaceholderFragment placeholderfragment=null;
    private String httpUrl=null;
    /**
     * Leaves httpUrl, context and both callers null. Each start method hands context to
     * CheckInternetStatus.isInternetAvailable.
     */
    public JsonParser() {
    	
    }
    
    /**
     * getit stays null here, and AsyncCall and LatestProduct call methods on getit, so start only
     * AsyncCallHome from a parser built this way.
     */
    public JsonParser(String url, HomeActivity.PlaceholderFragment object, String isFrstTime, Context context)
    {
    	this.httpUrl=url;
        this.placeholderfragment=object;
        this.isFirstTime = isFrstTime;
        this.context=context;
    }
   
    /**
     * placeholderfragment stays null here, so AsyncCallHome must not be started from a parser
     * built this way.
     */
    public JsonParser(String url, Splash object, String isFrstTime, Context context)
    {
    	this.httpUrl=url;
          this.getit=object;
          this.isFirstTime = isFrstTime;
          this.context=context;
    }
    
    public String getHttpUrl() {
		return this.httpUrl;
	}

	public void setHttpUrl(String httpUrl) {
		this.httpUrl = httpUrl;
	}
	/**
	 * The result reaches the Splash stored by the constructor.
	 */
	public void getJsonParser(Splash temp){
    	if(CheckInternetStatus.isInternetAvailable(context))
    	{
    	AsyncCall async=new AsyncCall();
    	async.execute();
    	}
    }
	
	public void getJsonParser(HomeActivity.PlaceholderFragment temp){
    	if(CheckInternetStatus.isInternetAvailable(context))
    	{
    	AsyncCallHome async=new AsyncCallHome();
    	async.execute();
    	}
    }
	
	
	/**
	 * Does the same fetch as AsyncCall, but its dialog field is never assigned, so the fragment's
	 * parseData receives a null dialog.
	 */
	public class AsyncCallHome extends AsyncTask<Object,Integer,String>{
		private ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(Object... params) {
			try{
				DefaultHttpClient httpClient= null;
				HttpPost httpPost=null;
				HttpResponse httpResponse=null;
				httpClient = new DefaultHttpClient();
				httpPost = new HttpPost(httpUrl);
				// Sends a POST with no request body, so any parameters must already be in
				// httpUrl's query string. A network or client error jumps to the catch, and the
				// method returns null.
				httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
				// Decodes bytes as ISO-8859-1, one char per byte, so a two-byte UTF-8 character
				// arrives as two separate chars.
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
				sb= new StringBuilder();
	    		String line="0";
	    		// readLine drops each line ending and the loop appends "\n" in its place, so a
	    		// body of "a\r\nb" becomes "a\nb\n".
	    		while ((line = reader.readLine()) != null) 
	    		{
	    			sb.append(line + "\n");
	    		}
	    		is.close();
	    		// onPostExecute ignores this value; the body reaches it only through sb.
	    		return null;
			}
			catch (Exception e) {
				if (dialog != null)
					dialog.dismiss();
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result){
			// Runs on the UI thread; sb stays empty if the request failed before it was read.
			placeholderfragment.parseData(sb.toString(), dialog, isFirstTime);
		}

	}
	
	
/**
 * Fetches httpUrl for the Splash, then passes the body and the dialog created in onPreExecute to
 * getit.parseData.
 */
public class AsyncCall extends AsyncTask<Object,Integer,String>{
	private ProgressDialog dialog;
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the dialog and hides it at once, so a dialog object exists to pass to
			// parseData while staying off screen.
			dialog=ProgressDialog.show(getit, "StoreKirana","Loading Products...",true);
			dialog.hide();
		}
		@Override
		protected String doInBackground(Object... params) {
			try{
				DefaultHttpClient httpClient= null;
				HttpPost httpPost=null;
				HttpResponse httpResponse=null;
				httpClient = new DefaultHttpClient();
				httpPost = new HttpPost(httpUrl);
				httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
				sb= new StringBuilder();
	    		String line="0";
	    		while ((line = reader.readLine()) != null) 
	    		{
	    			sb.append(line + "\n");
	    		}
	    		is.close();
	    		return null;
			}
			catch (Exception e) {
				dialog.dismiss();
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result){
			getit.parseData(sb.toString(), dialog, isFirstTime);
		}

	}



/**
 * Runs the same POST-and-read against httpUrl as the other tasks, replacing sb with the body; it
 * needs no Splash or fragment.
 */
public class GetImages extends AsyncTask<Object,Integer,String>{
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		@Override
		protected String doInBackground(Object... params) {
			try{
				DefaultHttpClient httpClient= null;
				HttpPost httpPost=null;
				HttpResponse httpResponse=null;
				httpClient = new DefaultHttpClient();
				httpPost = new HttpPost(httpUrl);
				httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
				sb= new StringBuilder();
	    		String line="0";
	    		while ((line = reader.readLine()) != null) 
	    		{
	    			sb.append(line + "\n");
	    		}
	    		is.close();
	    		return null;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result){
		}

	}



/**
 * Starts GetImages when the connectivity check passes and otherwise does nothing.
 */
public void getImagesParser()
{
	if(CheckInternetStatus.isInternetAvailable(context))
	{
	GetImages getimages=new GetImages();
	getimages.execute();
	}
}
    
    
    
     /**
      * Both dates must be non-null, because replace on a null reference throws
      * NullPointerException. Only spaces are encoded; other characters pass through as given.
      */
     public void getNewData(String productDate, String manufactureDate)
    {
    	if(CheckInternetStatus.isInternetAvailable(context))
    	{	
    	// Spaces become "%20" in both dates: "2014-01-02 10:00" becomes "2014-01-02%2010:00".
    	latestManufactureDate=manufactureDate.replace(" ", "%20");
    	latestProductDate=productDate.replace(" ", "%20");
        LatestProduct latestProduct=new LatestProduct();
        latestProduct.execute();
    	}
    }
    
    /**
     * Reports to getit with a null dialog, so it needs a parser built with the Splash constructor.
     */
    public class LatestProduct extends AsyncTask<Object,Integer,String>{
    	private ProgressDialog dialog;
            @Override
            protected void onPreExecute() {
                    super.onPreExecute();
            }
            @Override
            protected String doInBackground(Object... params) {
                    try{
                            DefaultHttpClient httpClient= null;
                            HttpPost httpPost=null;
                            HttpResponse httpResponse=null;
                            httpClient = new DefaultHttpClient();
                            // httpUrl must end exactly where the product date value goes: with
                            // dates "A%20B" and "C%20D", the request URL is httpUrl followed by
                            // "A%20B&mlsd=C%20D".
                            httpPost = new HttpPost(httpUrl+latestProductDate+"&mlsd="+latestManufactureDate);
                            httpResponse = httpClient.execute(httpPost);
                            HttpEntity httpEntity = httpResponse.getEntity();
                            is = httpEntity.getContent();
                            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
                            sb= new StringBuilder();
                    String line="0";
                    while ((line = reader.readLine()) != null)
                    {
                            sb.append(line + "\n");
                    }
                    is.close();
                    return null;
                    }
                    catch (Exception e) {
                            e.printStackTrace();
                            if (dialog != null)
                                    dialog.dismiss();
                    }
                    return null;
            }

            @Override
            protected void onPostExecute(String result){
                   // Runs on the UI thread and passes null as the dialog, so the Splash's
                   // parseData must accept a missing dialog.
                   getit.parseData(sb.toString(), null, isFirstTime);
            }

    }



    
}
