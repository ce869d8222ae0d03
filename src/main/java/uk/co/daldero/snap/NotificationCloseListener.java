package uk.co.daldero.snap;

import android.content.Intent;
import android.view.View;

class NotificationCloseListener implements View.OnClickListener {
    final NotificationActivity activity;
    NotificationCloseListener(NotificationActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // Returns to the start screen, closing the screens above it, where picking a mode opens
        // the game screen again.
        Intent restartApp = new Intent(v.getContext(), StartActivity.class);
        restartApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(restartApp);
    }

}
