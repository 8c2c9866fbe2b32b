package cn.dalnetix.triplodging.gps;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class InternetConnection {
    StringBuilder url = new StringBuilder();
    String results=null;
    public InternetConnection(String HttpUrl,String[][] dataStrings) {

        url.append(HttpUrl);
        try {
            for (int i = 0; i < dataStrings.length; i++)
                url.append(   ( "&" +   dataStrings[i][0] + "=" + URLEncoder.encode(dataStrings[i][1], "UTF-8") ) );
            HttpGet httpRequest = new HttpGet( url.toString() );
            HttpClient httpclient= new DefaultHttpClient();
            HttpResponse httpResponse=httpclient.execute(httpRequest);

            if(httpResponse.getStatusLine().getStatusCode()==
                    HttpStatus.SC_OK)
                results= EntityUtils.toString(httpResponse.getEntity());
            else
                results= "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd!";
        } catch (ClientProtocolException e) {
            results= "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd!";
        } catch (IOException e) {
            results= "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd!";
        }catch (Exception e) {
            results= "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd!";
        }

    }

    public String getResults() {
        return   results;

    }


}
