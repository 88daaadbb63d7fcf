/*
 * Catalogue of in-app products, each carrying a kind code, store product id, display title,
 * description, price text and SKU. The two static lookups scan the constants in declaration order
 * to map an incoming id back to its item or product id, and no state is kept between calls.
 */
package com.common.ad.googlepay;

public class PayConstant {

    public enum PayItem {
        // 去广告
        a_removeads9(2, "dots.eat.bean.feast.puzzle.games.removeads9", "Remove Ads", "All active pop-up ads will be removed", "14.99", "dots.eat.bean.feast.puzzle.games.removeads9"),
        a_removeads8(2, "dots.eat.bean.feast.puzzle.games.removeads8", "Remove Ads", "All active pop-up ads will be removed", "12.99", "dots.eat.bean.feast.puzzle.games.removeads8"),
        a_removeads7(2, "dots.eat.bean.feast.puzzle.games.removeads7", "Remove Ads", "All active pop-up ads will be removed", "11.99", "dots.eat.bean.feast.puzzle.games.removeads7"),
        a_removeads6(2, "dots.eat.bean.feast.puzzle.games.removeads6", "Remove Ads", "All active pop-up ads will be removed", "9.99", "dots.eat.bean.feast.puzzle.games.removeads6"),
        a_removeads5(2, "dots.eat.bean.feast.puzzle.games.removeads5", "Remove Ads", "All active pop-up ads will be removed", "7.99", "dots.eat.bean.feast.puzzle.games.removeads5"),
        a_removeads4(2, "dots.eat.bean.feast.puzzle.games.removeads4", "Remove Ads", "All active pop-up ads will be removed", "6.99", "dots.eat.bean.feast.puzzle.games.removeads4"),
        a_removeads3(2, "dots.eat.bean.feast.puzzle.games.removeads3", "Remove Ads", "All active pop-up ads will be removed", "4.99", "dots.eat.bean.feast.puzzle.games.removeads3"),
        a_removeads2(2, "dots.eat.bean.feast.puzzle.games.removeads2", "Remove Ads", "All active pop-up ads will be removed", "3.99", "dots.eat.bean.feast.puzzle.games.removeads2"),
        a_removeads1(2, "dots.eat.bean.feast.puzzle.games.removeads1", "Remove Ads", "All active pop-up ads will be removed", "1.99", "dots.eat.bean.feast.puzzle.games.removeads1"),
        /**
         * The unsuffixed remove-ads item is priced above every numbered tier, at 15.99; no two
         * constants share an id, so declaration order never changes a lookup's result.
         */
        a_removeads(2, "dots.eat.bean.feast.puzzle.games.removeads", "Remove Ads", "All active pop-up ads will be removed", "15.99", "dots.eat.bean.feast.puzzle.games.removeads"),

        // 金币礼包
        a_25000coins(1, "dots.eat.bean.feast.puzzle.games.25000coins", "25000 Coins", "Get 25000 Coins", "99.99", "dots.eat.bean.feast.puzzle.games.25000coins"),
        a_11000coins(1, "dots.eat.bean.feast.puzzle.games.11000coins", "11000 Coins", "Get 11000 Coins", "49.99", "dots.eat.bean.feast.puzzle.games.11000coins"),
        a_3750coins(1, "dots.eat.bean.feast.puzzle.games.3750coins", "3750 Coins", "Get 3750 Coins", "19.99", "dots.eat.bean.feast.puzzle.games.3750coins"),
        a_1500coins(1, "dots.eat.bean.feast.puzzle.games.1500coins", "1500 Coins", "Get 1500 Coins", "9.99", "dots.eat.bean.feast.puzzle.games.1500coins"),
        a_600coins(1, "dots.eat.bean.feast.puzzle.games.600coins", "600 Coins", "Get 600 Coins", "4.99", "dots.eat.bean.feast.puzzle.games.600coins"),
        a_200coins(1, "dots.eat.bean.feast.puzzle.games.200coins", "200 Coins", "Get 200 Coins", "1.99", "dots.eat.bean.feast.puzzle.games.200coins"),
        ;

        /**
         * 2 on the remove-ads items and 1 on the coin packs; no other value occurs.
         */
        public final int type;
        public final String payId;
        public final String title;
        public final String des;
        /**
         * Price as text, such as "4.99"; nothing here parses it into a number.
         */
        public final String price;
        /**
         * Equal to payId on every constant, so a SKU lookup hands back the same string.
         */
        public final String sku;

        PayItem(int type, String payId, String title, String des, String price, String sku) {
            this.type = type;
            this.payId = payId;
            this.title = title;
            this.des = des;
            this.price = price;
            this.sku = sku;
        }

        /**
         * Linear scan over values(), which copies the constant array on each call; a null or
         * unknown payId matches nothing and ends in null, so callers must check for it.
         */
        public static PayItem getItemByPayId(String payId) {
            for (PayItem value : values()) {
                if (value.payId.equals(payId)) {
                    return value;
                }
            }
            return null;
        }

        /**
         * For example, "dots.eat.bean.feast.puzzle.games.600coins" returns that same id, because
         * sku and payId are equal on each constant.
         */
        public static String getProductIdBySku(String sku) {
            for (PayItem value : values()) {
                if (value.sku.equals(sku)) {
                    return value.payId;
                }
            }
            // An unknown or null SKU gives an empty string, not null as in getItemByPayId.
            return "";
        }
    }
}
