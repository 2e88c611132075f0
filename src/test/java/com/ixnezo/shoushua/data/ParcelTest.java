/*
 * Checks that each listed Parcelable class survives a round trip through an Android Parcel. The
 * test fills a fresh instance by reflection, writes it with writeToParcel, rewinds the Parcel and
 * rebuilds the object through the class's CREATOR. It then compares the class, the unread bytes
 * and every field value. fill gives each field a distinct number from the shared counter next, and
 * values flattens both objects, nested list elements included, so they can be compared.
 * Robolectric supplies a working Parcel on the JVM.
 */
package com.ixnezo.shoushua.data;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 17: every Parcelable data class comes back from a Parcel with each field as written. */
@RunWith(RobolectricTestRunner.class)
public class ParcelTest {
    /**
     * Shared by every fill call, nested ones included, so each field in the whole run gets its own
     * number. If the write and read orders differ, fields land in the wrong place and show
     * different values.
     */
    private int next = 1;

    @Test
    public void everyDataClassSurvivesAParcelRoundTrip() throws Exception {
        for (Class<?> type : new Class<?>[] {BillingDetails.class, FragmentRecommData.class, LoginState.class,
                MoreInfo.class, Mycustomer.class, NewNocardList.class, ProfiteDayMonth.class, ProfiteDetailsData.class,
                UserData.class, MyInfo.class, KehuData.ListBean.class, ResponseResult.class}) {
            Parcelable written = (Parcelable) fill(type);
            Parcel parcel = Parcel.obtain();
            written.writeToParcel(parcel, 0);
            // Rewinds to the start so createFromParcel reads what was just written, rather than
            // starting past the end of it.
            parcel.setDataPosition(0);
            Object read = ((Parcelable.Creator<?>) type.getField("CREATOR").get(null)).createFromParcel(parcel);
            assertEquals(type.getName(), written.getClass(), read.getClass());
            // A dataAvail of 0 means the read side consumed every byte written. This catches a
            // reader that skips trailing fields.
            assertEquals(type.getName() + " left data unread", 0, parcel.dataAvail());
            // Field contents are compared through values rather than through the classes' own
            // equals.
            assertEquals(type.getName(), values(written), values(read));
            parcel.recycle();
        }
    }

    /** An instance whose every field holds a value no other field holds. */
    private Object fill(Class<?> type) throws Exception {
        // The class needs a no-argument constructor, of any access. Without one,
        // getDeclaredConstructor throws NoSuchMethodException and the test fails.
        java.lang.reflect.Constructor<?> make = type.getDeclaredConstructor();
        make.setAccessible(true);
        Object o = make.newInstance();
        for (Field f : fields(type)) {
            int n = next++;
            Class<?> t = f.getType();
            // With next at 5: a String field gets "v5", an int or Integer 5, a double 5.25, and a
            // list of String ["a5", "b5"]. Any other field must be a parameterized List; it gets
            // one element, a filled instance of its type argument.
            Object v = t == String.class ? "v" + n : t == int.class || t == Integer.class ? n : t == double.class ? n + 0.25
                    : f.getGenericType().toString().contains("String") ? Arrays.asList("a" + n, "b" + n)
                    : Arrays.asList(fill((Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0]));
            f.set(o, v);
        }
        return o;
    }

    /** Every field's value, list elements by their fields. */
    private static List<Object> values(Object o) throws Exception {
        List<Object> all = new ArrayList<>();
        for (Field f : fields(o.getClass())) {
            Object v = f.get(o);
            // Non-empty lists of records become each element's values, because the rebuilt
            // elements are new objects. Lists of String and empty lists are kept as-is and
            // compared with List.equals.
            if (v instanceof List && !((List<?>) v).isEmpty() && !(((List<?>) v).get(0) instanceof String)) {
                for (Object e : (List<?>) v) {
                    all.add(values(e));
                }
            } else {
                all.add(v);
            }
        }
        return all;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> all = new ArrayList<>();
        // Walks the superclasses up to Object so inherited fields are filled and compared too.
        // Static fields such as CREATOR are left out.
        for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    all.add(f);
                }
            }
        }
        return all;
    }
}
