/*
 * Hosts one fragment, chosen by an intent extra, in a plain container. startStoryGroup builds that
 * intent, and onCreate reads the extra back to add the matching fragment.
 */
package com.norvolor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import base.BaseActivity;
import app.home.feature.StoryGroupFragment;

public class FragmentContainerActivity extends BaseActivity {

    public static void startStoryGroup(Context context, String groupId, String title) {
        Intent intent = new Intent(context, FragmentContainerActivity.class);
        intent.putExtra("FRAGMENT_TO_LOAD_KEY", "StoryGroupFragment");
        intent.putExtra("KEY_GROUP_ID", groupId);
        intent.putExtra("KEY_GROUP_TITLE", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment_container);

        // Runs only on a fresh start. After recreation the fragment manager restores the fragment
        // itself, so adding it again would create a duplicate.
        if (savedInstanceState == null) {
            String key = getIntent().getExtras().getString("FRAGMENT_TO_LOAD_KEY");
            if (key != null) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                if (key.contentEquals("StoryGroupFragment")) {
                    // All intent extras, including the group id and title, become the fragment's
                    // arguments. An unrecognised key commits an empty transaction.
                    fragmentTransaction.add(R.id.framelayout_container, StoryGroupFragment.class, getIntent().getExtras());
                }
                fragmentTransaction.commit();
            }
        }
    }
}
