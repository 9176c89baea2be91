/*
 * Gives the current date-time through a replaceable supplier; calling with() swaps the clock for
 * every later now() call until it is swapped again.
 */
package com.quatalix.edp.common.date;

import java.time.LocalDateTime;
import java.util.function.Supplier;

public class TimeMachine {
    private static Supplier<LocalDateTime> dateSupplier = () -> LocalDateTime.now();

    public static LocalDateTime now() {
        return dateSupplier.get();
    }

    public static void with(Supplier<LocalDateTime> dateSupplier) {
        TimeMachine.dateSupplier = dateSupplier;
    }
}
