/*
 * Checks which calls on an l11 built around a g11 reach the rp callback, and in what order, with
 * what each report carries.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class L11Test {
    @Test
    public void reportsErrorsOnceAnErrorIsKnownAndSuccessAsNull() {
        List<String> reported = new ArrayList<>();
        l11 listener = new l11(new g11(), new rp() {
            @Override
            public void a(uw0 error) {
                reported.add(error.type + " " + error.code + " " + error.message);
            }

            @Override
            public void b(Object result) {
                reported.add("success " + result);
            }
        });
        int type = zr2.e().a(x.v2) ? li1.c : li1.a;
        listener.b(3);
        listener.a(4, "no fill");
        // The expected list skips code 5. A b call made after an earlier report must add nothing,
        // while a(6, "timeout") is still reported, and i() ends the list with "success null".
        listener.b(5);
        listener.a(6, "timeout");
        listener.i();
        assertEquals(List.of(type + " 3 null", type + " 4 no fill", type + " 6 timeout", "success null"), reported);
    }
}
