/*
 * Checks both lookups on PayConstant.PayItem: one finds the item constant for a pay id, and the
 * other finds the product id for a sku.
 */
package com.common.ad.googlepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class PayItemTest {
    private static final String COINS = "dots.eat.bean.feast.puzzle.games.600coins";

    @Test
    public void findsAnItemByPayIdAndBySku() {
        // assertSame applies because the lookup returns the enum constant itself, so identity
        // holds, not just equality.
        assertSame(PayConstant.PayItem.a_600coins, PayConstant.PayItem.getItemByPayId(COINS));
        assertEquals(COINS, PayConstant.PayItem.getProductIdBySku(COINS));
    }

    @Test
    public void aMissGivesNullFromOneLookupAndEmptyTextFromTheOther() {
        // A miss, null included, gives null from getItemByPayId but "" from getProductIdBySku, so
        // callers must test each result in its own way.
        assertNull(PayConstant.PayItem.getItemByPayId("unknown"));
        assertEquals("", PayConstant.PayItem.getProductIdBySku("unknown"));
        assertNull(PayConstant.PayItem.getItemByPayId(null));
        assertEquals("", PayConstant.PayItem.getProductIdBySku(null));
    }
}
