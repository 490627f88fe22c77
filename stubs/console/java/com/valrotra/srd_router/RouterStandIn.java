// Stand-in for the SRD router app (a separate app on the device, not part of this project): it
// answers the reader's bind with a Messenger, keeps what the reader sends, prints it when given a
// stream, and sends router messages ("method", "p") to the registered reader.
package com.valrotra.srd_router;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.valrotra.srd_router_client.Constants;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RouterStandIn {
    public static final ComponentName SERVICE =
            new ComponentName("com.valrotra.srd_router", "com.valrotra.srd_router.services.RoutingMessengerService");

    /** Every bundle the reader sent through ROUTING_MSG_SEND, in order. */
    public final List<Bundle> sent = new CopyOnWriteArrayList<>();
    public List<String> components;
    public int unregistrations;
    public int unregisterBroadcasts;
    private final PrintStream out;
    private Messenger client;

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.SRDServiceOp.MSG_REGISTER_CLIENT:
                    client = msg.replyTo;
                    components = new ArrayList<>(msg.getData().getStringArrayList(Constants.Servers.SERVERS_EXTRA));
                    print("router: registered " + components);
                    break;
                case Constants.SRDServiceOp.MSG_UNREGISTER_CLIENT:
                    client = null;
                    unregistrations++;
                    print("router: unregistered");
                    break;
                case Constants.SRDServiceOp.ROUTING_MSG_SEND:
                    Bundle bundle = msg.getData();
                    sent.add(bundle);
                    print("router: <- " + bundle.getString("method") + " p=" + bundle.getString("p")
                            + " status=" + bundle.getString("status"));
                    break;
                default:
                    print("router: message " + msg.what);
            }
        }
    });

    public RouterStandIn(PrintStream out) {
        this.out = out;
    }

    /** Answers the reader's bind and listens for its "unregister" broadcast. */
    public void install(Application application) {
        Intent intent = new Intent().setComponent(SERVICE);
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent, SERVICE, messenger.getBinder());
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent received) {
                unregisterBroadcasts++;
                print("broadcast: unregister");
            }
        }, new IntentFilter("unregister"), Context.RECEIVER_EXPORTED);
    }

    /** Sends a routing message to the registered reader, as the router does for a remote's command. */
    public void send(String method, String p) throws RemoteException {
        Message msg = Message.obtain(null, Constants.SRDServiceOp.ROUTING_MSG_SERVE);
        Bundle bundle = new Bundle();
        bundle.putString("method", method);
        bundle.putString("p", p);
        msg.setData(bundle);
        if (client == null) {
            print("router: no reader registered");
            return;
        }
        client.send(msg);
    }

    /** The methods of what the reader sent, each as "method p status". */
    public List<String> sentLines() {
        List<String> lines = new ArrayList<>();
        for (Bundle bundle : sent) {
            lines.add(bundle.getString("method") + " " + bundle.getString("p") + " " + bundle.getString("status"));
        }
        return lines;
    }

    private void print(String line) {
        if (out != null) {
            out.println(line);
        }
    }
}
