/*
 * Robolectric tests of the device hooks on the phone layout: an accelerometer shake that opens a
 * dialog, and the menu header banner that opens the website in a browser. The shake test registers
 * a shadow accelerometer before the activity starts, so MainActivity finds it and attaches one
 * listener. It then feeds readings through ShakeDetector's g-force threshold.
 */
package com.mellalin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.ListView;

import com.mellalin.android.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    @Test
    public void shakeShowsOneEasterEggDialog() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        shadowSensors.addSensor(accelerometer);
        MainActivity activity = AppHost.startMain().get();
        assertEquals(1, shadowSensors.getListeners().size());

        // At rest only gravity acts on z, a g-force of 1, under the 2.7 threshold, so no dialog
        // appears.
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
                new float[] {0f, 0f, SensorManager.GRAVITY_EARTH}).build());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // Each reading gives a g-force of sqrt((30/9.81)² + (10/9.81)² + 1), about 3.38, above the
        // threshold; two shakes still leave exactly one dialog shown.
        for (int i = 0; i < 2; i++) {
            shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
                    new float[] {30f, 10f, SensorManager.GRAVITY_EARTH}).build());
        }
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(activity.getString(R.string.easteregg_title),
                shadowOf(ShadowDialog.getLatestDialog()).getTitle());
    }

    @Test
    public void bannerOpensTheWebsite() {
        MainActivity activity = AppHost.startMain().get();
        ListView list = (ListView) activity.findViewById(R.id.category_list);
        // On the phone layout the banner is the list's single header view.
        assertEquals(1, list.getHeaderViewsCount());

        activity.findViewById(R.id.category_list_header_container).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.sample-portal.example", browser.getDataString());
    }
}
