/*
 * Base activity that talks to a routing service in another package through Messengers. onStart
 * binds to it, onServiceConnected registers this client with the collected component names, and
 * onStop unregisters and unbinds. Outgoing requests are Messages with a fixed code and this
 * activity's messenger as replyTo. Incoming messages are routed by code to protected hooks that
 * subclasses override.
 */
package com.valrotra.srd_router_client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class SRDRouterActivity extends AppCompatActivity {
    static final String TAG = SRDRouterActivity.class.getSimpleName();
    /**
     * Messenger to the bound service. It is null until onServiceConnected and again after
     * disconnect or unbind, and every send method checks it before sending.
     */
    Messenger mService = null;
    boolean mIsBound;
    /**
     * Names sent under SERVERS_EXTRA when registering. Entries added after a connection is made
     * only reach the service at a later registration, on the next bind.
     */
    private final ArrayList<String> components = new ArrayList<>(4);
    /**
     * Replies carry this messenger as replyTo, and its handler runs on the main looper, so the
     * hook methods run on the UI thread.
     */
    final Messenger mMessenger = new Messenger(new IncomingHandler(Looper.getMainLooper()));

    public class IncomingHandler extends Handler {
        public IncomingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // ROUTING_MSG_SERVE messages pass only their data Bundle to
            // onHandleSRDRoutingServerMessage; every other code goes to the generic hook with the
            // whole Message.
            if(msg.what == Constants.SRDServiceOp.ROUTING_MSG_SERVE)
                onHandleSRDRoutingServerMessage(msg.getData());
            else
                onHandleSRDMessageReceivedFromService(msg);
        }
    }

    protected void onHandleSRDMessageReceivedFromService(Message message) {
    }

    protected void sendBundleToSRDRouterVolleyApi(Bundle bundle) {
        Message msg = Message.obtain(null, Constants.SRDServiceOp.ROUTING_MSG_SEND);
        msg.setData(bundle);
        msg.replyTo = mMessenger;
        try {
            // As in sendMessageToSRDRouterService, nothing is sent before the connection is up or
            // after it ends.
            if (mService != null) mService.send(msg);
            else Log.w(TAG, "Should not call when service is not ready:");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    protected void sendBundleToCompatProtocolVolleyAPI(Bundle bundle) {
        Message msg = Message.obtain(null, Constants.SRDServiceOp.CORE_MSG_SEND_REQUEST);
        msg.setData(bundle);
        msg.replyTo = mMessenger;
        try {
            if (mService != null) mService.send(msg);
            else Log.w(TAG, "Should not call when service is not ready:");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    protected void onHandleSRDRoutingServerMessage(Bundle bundle) {
    }

    private final ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            mService = new Messenger(service);
            Log.d(TAG, "onServiceConnected() called with: className = [" + className + "], service = [" + service + "]");

            // Registration is the first message after connecting. onRegisteredWithSRDRouter runs
            // right after the send call, not after any reply from the service.
            Message msg = Message.obtain(null, Constants.SRDServiceOp.MSG_REGISTER_CLIENT);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList(Constants.Servers.SERVERS_EXTRA, components);
            msg.setData(bundle);
            sendMessageToSRDRouterService(msg);
            onRegisteredWithSRDRouter();
        }

        public void onServiceDisconnected(ComponentName className) {
            mService = null;
            Log.d(TAG, "onServiceDisconnected: Detached");
            onDisconnectedFromSRDRouter();
        }
    };

    /**
     * Sets replyTo on the caller's message and drops RemoteException silently, unlike the two
     * Bundle senders, which print the stack trace.
     */
    protected void sendMessageToSRDRouterService(Message msg) {
        msg.replyTo = mMessenger;
        try {
            if (mService != null) mService.send(msg);
            else {
                Log.w(TAG, "Should not call when service is not ready:");
            }
        } catch (RemoteException ignored) {
        }
    }

    protected void onDisconnectedFromSRDRouter() {
        Log.d(TAG, "onDisconnectedFromSRDRouter: extend this");
    }

    protected void onRegisteredWithSRDRouter() {
        Log.d(TAG, "onRegisteredWithSRDRouter: extend this");
    }

    @Override
    protected void onStart() {
        super.onStart();
        doBindService();
    }

    @Override
    protected void onStop() {
        super.onStop();
        doUnbindService();
    }

    protected final void addComponent(final String component) {
        components.add(component);
    }

    private void doBindService() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.valrotra.srd_router", "com.valrotra.srd_router.services.RoutingMessengerService"));
        // The bindService result is kept so that doUnbindService only unregisters and unbinds when
        // a bind was actually made.
        mIsBound = bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        Log.d(TAG, "doBindService: Bounding on " + SRDRouterActivity.this + " " + mIsBound);
    }

    private void doUnbindService() {
        if (mIsBound) {
            // If we have received the service, and hence registered with it, then now is the time to unregister.
            if (mService != null) {
                Message msg = Message.obtain(null, Constants.SRDServiceOp.MSG_UNREGISTER_CLIENT);
                sendMessageToSRDRouterService(msg);
            }
            // Detach our existing connection.
            unbindService(mConnection);
            // Unbinding does not call onServiceDisconnected, so the messenger is dropped here.
            mService = null;
            mIsBound = false;
            Log.d(TAG, "doUnbindService: Unbinding from" + SRDRouterActivity.this);
        }
    }
}
