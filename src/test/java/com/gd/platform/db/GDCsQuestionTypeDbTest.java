/*
 * Checks that GDCsQuestionTypeDb.save replaces the stored question types rather than adding to
 * them. The test makes two saves, and a fresh instance on the same Context must read back only the
 * second list.
 */
package com.gd.platform.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.gd.platform.dto.GDQuestionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GDCsQuestionTypeDbTest {

    /**
     * Builds a GDQuestionType with only its name and value set.
     */
    private static GDQuestionType type(String name, String value) {
        GDQuestionType type = new GDQuestionType();
        type.setName(name);
        type.setValue(value);
        return type;
    }

    @Test
    public void saveReplacesTheStoredList() {
        Context context = RuntimeEnvironment.getApplication();
        GDCsQuestionTypeDb db = new GDCsQuestionTypeDb(context);
        db.save(Arrays.asList(type("Payment", "1"), type("Account", "2")));
        db.save(Arrays.asList(type("Bug", "3")));
        // A new db object does the read, so the rows come from storage and not from the object
        // that saved them.
        List<GDQuestionType> types = new GDCsQuestionTypeDb(context).query();
        assertEquals(1, types.size());
        assertEquals("Bug", types.get(0).getName());
        assertEquals("3", types.get(0).getValue());
    }
}
