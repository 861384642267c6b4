package com.pelmero.relaxed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build's resources: aapt keeps the first commit's numbers, and Robolectric reads them by those numbers. */
@RunWith(RobolectricTestRunner.class)
public class ResourceNumbersTest {
    @Test
    public void generatedRKeepsTheFirstCommitsNumbers() {
        // Pins the generated ids: if aapt renumbers resources, these fail.
        assertEquals(2131689478, R.string.abc_action_bar_home_description);
        assertEquals(2131230726, com.zentetec.xy.R.drawable.abc_ab_share_pack_mtrl_alpha);
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the string by its raw number, so Robolectric must map the same number.
        assertFalse(context.getString(2131689478).isEmpty());
    }
}
