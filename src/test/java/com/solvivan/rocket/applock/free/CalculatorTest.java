package com.solvivan.rocket.applock.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CalculatorTest {

    @Test
    public void pendingOperatorIsAppliedToBothOperands() {
        Calculator calculator = new Calculator();
        calculator.setState(0.0d, 2);
        assertEquals(7.5d, calculator.applyOperation(2.5d, 10.0d), 0.0d);
        calculator.setState(0.0d, 4);
        assertEquals(0.333d, calculator.applyOperation(3.0d, 1.0d), 0.0d);
        assertEquals(9.0d, calculator.applyOperation(0.0d, 9.0d), 0.0d);
        assertTrue(calculator.startNewEntry);
    }

    @Test
    public void displayKeepsSevenCharacters() {
        assertEquals("12", Calculator.formatNumber(12.0d));
        assertEquals("1.23E7", Calculator.formatNumber(12345678.0d));
        assertTrue(Calculator.fitsDisplay("123456", "7"));
        assertFalse(Calculator.fitsDisplay("1234567", "8"));
    }
}
