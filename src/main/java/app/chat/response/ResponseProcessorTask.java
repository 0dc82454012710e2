/*
 * Parses a raw socket message in the background and feeds each JSON object in it to
 * ResponseProcessor.processResponse together with the stored context. A top-level object is
 * processed once, and an array is processed element by element in order; any other JSON value is
 * ignored. Errors are caught and logged, so one failing array element stops the rest of that
 * array.
 */
package app.chat.response;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

class ResponseProcessorTask extends AsyncTask
{
    final Context context;
    final ResponseProcessor dispatcher;
    final String message;

    ResponseProcessorTask(ResponseProcessor dispatcher, String message, Context context)
    {
        this.dispatcher = dispatcher;
        this.message = message;
        this.context = context;
    }

    protected Object doInBackground(Object[] params)
    {
        try
        {
            // Tokenizes only to learn the top-level type; the text is parsed again below.
            Object json = (new JSONTokener(message)).nextValue();
            if(json instanceof JSONObject)
            {
                JSONObject message = new JSONObject(this.message);
                dispatcher.processResponse(context, message);
            } else
            if(json instanceof JSONArray)
            {
                JSONArray array = new JSONArray(message);
                for(int i = 0; i < array.length(); i++)
                {
                    JSONObject element = array.getJSONObject(i);
                    dispatcher.processResponse(context, element);
                }

            }
        }
        catch(Exception ex)
        {
            Log.d("ResponseProcessor", (new StringBuilder("Error to process message socket connection: ")).append(ex.toString()).toString());
        }
        return null;
    }
}
