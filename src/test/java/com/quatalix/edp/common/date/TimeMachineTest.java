/*
 * Checks that TimeMachine.with swaps the supplier behind TimeMachine.now for a fixed time.
 */
package com.quatalix.edp.common.date;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;

class TimeMachineTest {
    @Test
    void withFixesNow() {
        LocalDateTime fixed = LocalDateTime.of(2020, 1, 2, 3, 4);
        TimeMachine.with(() -> fixed);
        try {
            assertEquals(fixed, TimeMachine.now());
        } finally {
            // Restored in finally so a failed assertion still leaves now on the system clock for
            // later tests.
            TimeMachine.with(LocalDateTime::now);
        }
    }
}
