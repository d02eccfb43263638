/*
 * Lets the user pick a server host. fetchHosts starts an asynchronous request through
 * requestHosts. On success, showHostList fills a ListView from the JSON array and adds it to the
 * activity's main frame, and a tap writes the chosen host into Config.serverName, userAgent and
 * cacheName before calling login. A failed request, a null response, an empty list or an exception
 * while building the list logs an error and calls login with Config as it stood. The context must
 * be a MainActivity, since it is cast to one on both paths.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import jp.co.jalmevik.android.app.MainActivity;
import jp.co.jalmevik.android.app.net.AsyncGetHostListRequestTask;
import jp.co.jalmevik.android.app.net.HostListResponseListener;

import org.json.JSONArray;

public class HostSelector
{
    private Context context;

    public HostSelector(Context context)
    {
        this.context = context;
    }

    public void fetchHosts()
    {
        HostListResponseListener listener = new HostListResponseListener()
        {
            @Override
            public void onFail()
            {
                Logger.error(this,
                        ConfigString.indexOf("", 1475)
                                + Config.serverName);
                ((MainActivity) HostSelector.this.context).login();
            }

            @Override
            public void onSuccess(Object response)
            {
                if (response == null)
                {
                    onFail();
                    return;
                }
                // The response is cast to JSONArray; false from showHostList, for an empty list or
                // an exception, also goes to onFail.
                boolean result = HostSelector.this.showHostList((JSONArray)response);
                if (!result) {
                    onFail();
                }
            }
        };
        String hostUrl = ConfigString.indexOf("",	1053);
        requestHosts(listener, hostUrl);
    }

    private final boolean showHostList(JSONArray hostList)
    {
        boolean result = false;
        try
        {
            ArrayAdapter adapter = new ArrayAdapter(this.context, android.R.layout.simple_spinner_dropdown_item);
            // An empty list returns before any view is added, so the failure path sees nothing on
            // screen.
            if (hostList.length() == 0) {
                return false;
            }
            for (int i = 0; i < hostList.length(); i++) {
                String host = hostList.getString(i);
                adapter.add(host);
            }
            ListView listView = new ListView(this.context);
            listView.setAdapter(adapter);
            listView.setBackgroundColor(Color.WHITE);
            listView.setCacheColorHint(Color.WHITE);
            ViewGroup mainFrame = (ViewGroup)((MainActivity) this.context).findViewById(R.id.main_frame);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Added as a new child of main_frame, full width and wrapped to its content height.
            mainFrame.addView(listView, params);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
                {
                    String item = (String)parent.getItemAtPosition(pos);
                    // The server name and user agent get fixed prefixes before the host, while the
                    // cache name is the bare host.
                    Config.serverName =ConfigString.indexOf("", 2537) + item;
                    Config.userAgent = ResourceString.startsWith(46, "") + item;
                    Config.cacheName = item;
                    Logger.info(this,ConfigString.indexOf("", 1035) + Config.serverName);
                    ((MainActivity)HostSelector.this.context).login();
                    // The list is hidden rather than removed from main_frame, after login has been
                    // called.
                    parent.setVisibility(View.GONE);
                }

            });
            result = true;
        }
        catch (Exception e)
        {
            Logger.error(this, ConfigString.indexOf("", 3249) + e);
        }
        return result;
    }

    private final void requestHosts(HostListResponseListener listener, String hostsUrl)
    {
        AsyncGetHostListRequestTask task = new AsyncGetHostListRequestTask(listener);
        task.execute(new String[]{hostsUrl});
    }
}
