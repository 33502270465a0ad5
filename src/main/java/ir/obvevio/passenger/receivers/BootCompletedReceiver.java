package ir.obvevio.passenger.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.services.KcmService;

@SuppressWarnings("ALL")
public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Once KcmService has started nothing starts it after boot; otherwise it is started.
        if (!ucabApplication.isServiceStarted())
            context.startService(new Intent(context, KcmService.class));
    }

}
