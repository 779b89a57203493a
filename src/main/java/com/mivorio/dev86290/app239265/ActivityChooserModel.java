/*
 * Keeps one model per history file name in a static map, so every caller naming the same file
 * shares the same list and counts. setIntent stores the intent and rebuilds the list: it asks the
 * package manager for matching activities and weights each by how many times its flattened
 * component name was chosen, as recorded in the SharedPreferences file. chooseActivity adds one to
 * that count, builds an explicit copy of the intent and then reloads, so the order reflects the
 * new count. The list is empty until setIntent has been called.
 */
package com.mivorio.dev86290.app239265;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The activities that handle an intent, sorted by weight: how often each was chosen, from the
 * history kept under the model's file name. One model per history file.
 */
public final class ActivityChooserModel {
    /**
     * Maps a history file name to its model. get reads and writes it only while holding its lock.
     */
    private static final HashMap models = new HashMap();

    private final Context context;
    private final String historyFileName;
    private final List activities = new ArrayList();
    private Intent intent;

    private ActivityChooserModel(Context context, String historyFileName) {
        this.context = context;
        this.historyFileName = historyFileName;
    }

    public static ActivityChooserModel get(Context context, String historyFileName) {
        synchronized (models) {
            ActivityChooserModel model = (ActivityChooserModel) models.get(historyFileName);
            if (model == null) {
                // The model stays in the static map after the caller is gone, so it keeps the
                // application context rather than the caller's.
                model = new ActivityChooserModel(context.getApplicationContext(), historyFileName);
                models.put(historyFileName, model);
            }
            return model;
        }
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
        loadActivities();
    }

    public int getActivityCount() {
        return activities.size();
    }

    public ResolveInfo getActivity(int index) {
        return ((WeightedResolveInfo) activities.get(index)).resolveInfo;
    }

    /** Records the choice and returns the intent for that activity; null for an unknown index. */
    public Intent chooseActivity(int index) {
        if (intent == null || index < 0 || index >= activities.size()) {
            return null;
        }
        ComponentName component = componentOf(getActivity(index));
        String key = component.flattenToString();
        SharedPreferences history = context.getSharedPreferences(historyFileName, Context.MODE_PRIVATE);
        // A key that is missing counts from 0. For example, a component chosen twice before is
        // stored as 3. commit writes this before the list is reloaded.
        history.edit().putInt(key, history.getInt(key, 0) + 1).commit();
        // The copy keeps the original action and extras and adds an explicit component, so only
        // the chosen activity receives it.
        Intent chosen = new Intent(intent).setComponent(component);
        // Reloading re-sorts the list with the new count, so an index taken before this call may
        // now point at another activity.
        loadActivities();
        return chosen;
    }

    private static ComponentName componentOf(ResolveInfo info) {
        ActivityInfo activity = info.activityInfo;
        return new ComponentName(activity.packageName, activity.name);
    }

    private void loadActivities() {
        activities.clear();
        if (intent == null) {
            return;
        }
        SharedPreferences history = context.getSharedPreferences(historyFileName, Context.MODE_PRIVATE);
        for (Object info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            WeightedResolveInfo weighted = new WeightedResolveInfo(this, (ResolveInfo) info);
            // The weight uses the same flattened component key that chooseActivity increments.
            weighted.weight = history.getInt(componentOf((ResolveInfo) info).flattenToString(), 0);
            activities.add(weighted);
        }
        // The list is ordered by WeightedResolveInfo's natural ordering, which is built on the
        // weight set above.
        Collections.sort(activities);
    }
}
