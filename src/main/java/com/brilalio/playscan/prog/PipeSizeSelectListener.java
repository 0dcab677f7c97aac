/*
 * Fills in preset alarm settings when a pipe size labelled DN15 to DN40 is chosen from a list. On
 * each selection, onItemSelected reads the chosen item's text. For a recognised size it rebuilds
 * the activity's shared static dnList with that size first, writes nine numeric presets into edit
 * fields in the activity's alarmView, and stores the same nine values as strings in
 * activity.params under each field's id name. A label outside the five sizes changes nothing, but
 * the activity's alarmView must already exist before any selection arrives.
 */
package com.brilalio.playscan.prog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.brilalio.playscan.R;

/**
 * The only state it changes lives in ProgActivity: instance fields reached through activity, and
 * the static dnList, which is shared by all ProgActivity instances.
 */
class PipeSizeSelectListener implements AdapterView.OnItemSelectedListener {

    /**
     * Activity whose alarmView fields and params map are rewritten on each recognised selection.
     */
    final ProgActivity activity;

    /**
     * The given activity is only stored here; nothing is read from it until a selection arrives.
     */
    PipeSizeSelectListener (ProgActivity dnSelectionActivity) {
        activity = dnSelectionActivity;
    }

    /**
     * Checks the item label against each size in turn with independent if blocks; since the five
     * labels differ, at most one block runs per call. For example, selecting DN25 reorders dnList
     * to DN25, DN15, DN20, DN32, DN40 and sets reverse flow 500 and excess flow rate 6000, while
     * the other seven presets match every size.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {


        // All nine fields are looked up before the label is checked, so alarmView must be non-null
        // on every call even when no size matches. An id absent from alarmView yields null and
        // fails only when a matching block calls setText on it.
        EditText availabeleDataPointsEditext = (EditText) activity.alarmView.findViewById(R.id.editTextHoldtime);
        EditText leakDetectWindowEditext = (EditText) activity.alarmView.findViewById(R.id.editTextLeakDetectWindow);
        EditText leakDetectIntervalEditext = (EditText) activity.alarmView.findViewById(R.id.editTextLeakDetectInterval);
        EditText meterBlockedEditext = (EditText) activity.alarmView.findViewById(R.id.editTextMeterBlocked);
        EditText reverseFlowEditext = (EditText) activity.alarmView.findViewById(R.id.editTextReverseFlow);
        EditText excessFlowTimeEditext = (EditText) activity.alarmView.findViewById(R.id.editTextExcessFlowTime);
        EditText excessFlowRateEditext = (EditText) activity.alarmView.findViewById(R.id.editTextExcessFlowRate);
        EditText underFlowTimeEditext = (EditText) activity.alarmView.findViewById(R.id.editTextUnderFlowTime);
        EditText underFlowRateEditext = (EditText) activity.alarmView.findViewById(R.id.editTextUnderFlowRate);

        // Presets for the smallest size are reverse flow 100 and excess flow rate 3000. The other
        // seven values (360, 9, 30, 56, 30, 49, 250) repeat unchanged in every block, so changing
        // one of them means editing all five blocks.
        if (parent.getItemAtPosition(pos).toString().equals("DN15")) {
            // dnList is cleared and refilled rather than reordered in place, putting the selected
            // size first and the others after it; any other entries it held are lost.
            ProgActivity.dnList.clear();
            ProgActivity.dnList.add("DN15");
            ProgActivity.dnList.add("DN20");
            ProgActivity.dnList.add("DN25");
            ProgActivity.dnList.add("DN32");
            ProgActivity.dnList.add("DN40");

            String availabeleDataPoints = "360";
            availabeleDataPointsEditext.setText(availabeleDataPoints);

            String leakDetectWindow = "9";
            leakDetectWindowEditext.setText(leakDetectWindow);

            String leakDetectInterval = "30";
            leakDetectIntervalEditext.setText(leakDetectInterval);

            String meterBlocked = "56";
            meterBlockedEditext.setText(meterBlocked);

            String reverseFlow = "100";
            reverseFlowEditext.setText(reverseFlow);

            String excessFlowTime = "30";
            excessFlowTimeEditext.setText(excessFlowTime);

            String excessFlowRate = "3000";
            excessFlowRateEditext.setText(excessFlowRate);

            String underFlowTime = "49";
            underFlowTimeEditext.setText(underFlowTime);

            String underFlowRate = "250";
            underFlowRateEditext.setText(underFlowRate);


            // params receives the same numbers as the fields, written directly rather than read
            // back from them. The field text and params therefore agree only while each literal
            // here matches the one set on its field above. Keys are the fields' id names.
            activity.params.put("editTextHoldtime",String.valueOf(360));

            activity.params.put("editTextLeakDetectWindow",String.valueOf(9));

            activity.params.put("editTextLeakDetectInterval",String.valueOf(30));

            activity.params.put("editTextMeterBlocked",String.valueOf(56));

            activity.params.put("editTextReverseFlow",String.valueOf(100));

            activity.params.put("editTextExcessFlowTime",String.valueOf(30));

            activity.params.put("editTextExcessFlowRate",String.valueOf(3000));

            activity.params.put("editTextUnderFlowTime",String.valueOf(49));

            activity.params.put("editTextUnderFlowRate",String.valueOf(250));
        }

        // DN20 differs from DN15 only in excess flow rate, 5000 instead of 3000.
        if (parent.getItemAtPosition(pos).toString().equals("DN20")) {
            ProgActivity.dnList.clear();
            ProgActivity.dnList.add("DN20");
            ProgActivity.dnList.add("DN15");
            ProgActivity.dnList.add("DN25");
            ProgActivity.dnList.add("DN32");
            ProgActivity.dnList.add("DN40");

            String availabeleDataPoints = "360";
            availabeleDataPointsEditext.setText(availabeleDataPoints);

            String leakDetectWindow = "9";
            leakDetectWindowEditext.setText(leakDetectWindow);

            String leakDetectInterval = "30";
            leakDetectIntervalEditext.setText(leakDetectInterval);

            String meterBlocked = "56";
            meterBlockedEditext.setText(meterBlocked);

            String reverseFlow = "100";
            reverseFlowEditext.setText(reverseFlow);

            String excessFlowTime = "30";
            excessFlowTimeEditext.setText(excessFlowTime);

            String excessFlowRate = "5000";
            excessFlowRateEditext.setText(excessFlowRate);

            String underFlowTime = "49";
            underFlowTimeEditext.setText(underFlowTime);

            String underFlowRate = "250";
            underFlowRateEditext.setText(underFlowRate);

            activity.params.put("editTextHoldtime",String.valueOf(360));

            activity.params.put("editTextLeakDetectWindow",String.valueOf(9));

            activity.params.put("editTextLeakDetectInterval",String.valueOf(30));

            activity.params.put("editTextMeterBlocked",String.valueOf(56));

            activity.params.put("editTextReverseFlow",String.valueOf(100));

            activity.params.put("editTextExcessFlowTime",String.valueOf(30));

            activity.params.put("editTextExcessFlowRate",String.valueOf(5000));

            activity.params.put("editTextUnderFlowTime",String.valueOf(49));

            activity.params.put("editTextUnderFlowRate",String.valueOf(250));

        }

        // DN25 raises reverse flow to 500 and excess flow rate to 6000.
        if (parent.getItemAtPosition(pos).toString().equals("DN25")) {
            ProgActivity.dnList.clear();
            ProgActivity.dnList.add("DN25");
            ProgActivity.dnList.add("DN15");
            ProgActivity.dnList.add("DN20");
            ProgActivity.dnList.add("DN32");
            ProgActivity.dnList.add("DN40");

            String availabeleDataPoints = "360";
            availabeleDataPointsEditext.setText(availabeleDataPoints);

            String leakDetectWindow = "9";
            leakDetectWindowEditext.setText(leakDetectWindow);

            String leakDetectInterval = "30";
            leakDetectIntervalEditext.setText(leakDetectInterval);

            String meterBlocked = "56";
            meterBlockedEditext.setText(meterBlocked);

            // The string literal set on a field and the int passed through String.valueOf into
            // params must be kept equal by hand, as with 500 here and at the matching params
            // write.
            String reverseFlow = "500";
            reverseFlowEditext.setText(reverseFlow);

            String excessFlowTime = "30";
            excessFlowTimeEditext.setText(excessFlowTime);

            String excessFlowRate = "6000";
            excessFlowRateEditext.setText(excessFlowRate);

            String underFlowTime = "49";
            underFlowTimeEditext.setText(underFlowTime);

            String underFlowRate = "250";
            underFlowRateEditext.setText(underFlowRate);


            activity.params.put("editTextHoldtime",String.valueOf(360));

            activity.params.put("editTextLeakDetectWindow",String.valueOf(9));

            activity.params.put("editTextLeakDetectInterval",String.valueOf(30));

            activity.params.put("editTextMeterBlocked",String.valueOf(56));

            activity.params.put("editTextReverseFlow",String.valueOf(500));

            activity.params.put("editTextExcessFlowTime",String.valueOf(30));

            activity.params.put("editTextExcessFlowRate",String.valueOf(6000));

            activity.params.put("editTextUnderFlowTime",String.valueOf(49));

            activity.params.put("editTextUnderFlowRate",String.valueOf(250));
        }

        // DN32 keeps the DN25 reverse flow of 500 and raises excess flow rate to 10000.
        if (parent.getItemAtPosition(pos).toString().equals("DN32")) {
            ProgActivity.dnList.clear();
            ProgActivity.dnList.add("DN32");
            ProgActivity.dnList.add("DN15");
            ProgActivity.dnList.add("DN20");
            ProgActivity.dnList.add("DN25");
            ProgActivity.dnList.add("DN40");

            String availabeleDataPoints = "360";
            availabeleDataPointsEditext.setText(availabeleDataPoints);

            String leakDetectWindow = "9";
            leakDetectWindowEditext.setText(leakDetectWindow);

            String leakDetectInterval = "30";
            leakDetectIntervalEditext.setText(leakDetectInterval);

            String meterBlocked = "56";
            meterBlockedEditext.setText(meterBlocked);

            String reverseFlow = "500";
            reverseFlowEditext.setText(reverseFlow);

            String excessFlowTime = "30";
            excessFlowTimeEditext.setText(excessFlowTime);

            String excessFlowRate = "10000";
            excessFlowRateEditext.setText(excessFlowRate);

            String underFlowTime = "49";
            underFlowTimeEditext.setText(underFlowTime);

            String underFlowRate = "250";
            underFlowRateEditext.setText(underFlowRate);


            activity.params.put("editTextHoldtime",String.valueOf(360));

            activity.params.put("editTextLeakDetectWindow",String.valueOf(9));

            activity.params.put("editTextLeakDetectInterval",String.valueOf(30));

            activity.params.put("editTextMeterBlocked",String.valueOf(56));

            activity.params.put("editTextReverseFlow",String.valueOf(500));

            activity.params.put("editTextExcessFlowTime",String.valueOf(30));

            activity.params.put("editTextExcessFlowRate",String.valueOf(10000));

            activity.params.put("editTextUnderFlowTime",String.valueOf(49));

            activity.params.put("editTextUnderFlowRate",String.valueOf(250));
        }

        // DN40 has the largest presets: reverse flow 1000 and excess flow rate 20000.
        if (parent.getItemAtPosition(pos).toString().equals("DN40")) {
            ProgActivity.dnList.clear();
            // Here the remaining sizes follow as DN15, DN20, DN32, DN25, unlike the ascending
            // order used by the other blocks.
            ProgActivity.dnList.add("DN40");
            ProgActivity.dnList.add("DN15");
            ProgActivity.dnList.add("DN20");
            ProgActivity.dnList.add("DN32");
            ProgActivity.dnList.add("DN25");

            String availabeleDataPoints = "360";
            availabeleDataPointsEditext.setText(availabeleDataPoints);

            String leakDetectWindow = "9";
            leakDetectWindowEditext.setText(leakDetectWindow);

            String leakDetectInterval = "30";
            leakDetectIntervalEditext.setText(leakDetectInterval);

            String meterBlocked = "56";
            meterBlockedEditext.setText(meterBlocked);

            String reverseFlow = "1000";
            reverseFlowEditext.setText(reverseFlow);

            String excessFlowTime = "30";
            excessFlowTimeEditext.setText(excessFlowTime);

            String excessFlowRate = "20000";
            excessFlowRateEditext.setText(excessFlowRate);

            String underFlowTime = "49";
            underFlowTimeEditext.setText(underFlowTime);

            String underFlowRate = "250";
            underFlowRateEditext.setText(underFlowRate);


            activity.params.put("editTextHoldtime",String.valueOf(360));

            activity.params.put("editTextLeakDetectWindow",String.valueOf(9));

            activity.params.put("editTextLeakDetectInterval",String.valueOf(30));

            activity.params.put("editTextMeterBlocked",String.valueOf(56));

            activity.params.put("editTextReverseFlow",String.valueOf(1000));

            activity.params.put("editTextExcessFlowTime",String.valueOf(30));

            // This is the largest excess flow rate among the five sizes, mirrored from the field
            // value 20000 above.
            activity.params.put("editTextExcessFlowRate",String.valueOf(20000));

            activity.params.put("editTextUnderFlowTime",String.valueOf(49));

            activity.params.put("editTextUnderFlowRate",String.valueOf(250));
        }
    }

    /**
     * Clearing the selection leaves dnList, the fields and params as the last recognised size set
     * them.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
