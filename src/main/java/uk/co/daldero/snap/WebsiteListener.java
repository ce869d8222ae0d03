/*
 * Opens the web address held in a string resource by sending an ACTION_VIEW intent, which the
 * system passes to an app that can show the link.
 */
package uk.co.daldero.snap;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class WebsiteListener implements View.OnClickListener {
    final StartActivity activity;

    WebsiteListener(StartActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        String href = activity.getResources().getString(R.string.nerboywebsite_address);
        goToUrl(href);
    }

    private void goToUrl (String url) {
        Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(linkIntent);
    }

}
