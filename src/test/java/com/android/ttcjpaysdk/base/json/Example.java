/*
 * Parses an order whose goods array becomes a List of Goods, prints the first item's name, then
 * serializes the order again with toJsonObject. The run only prints its output and asserts
 * nothing.
 */
package com.android.ttcjpaysdk.base.json;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Parses an order with a nested list and writes it back: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    public static class Goods implements CJPayJsonModel {
        public String name;
        public int price;
    }

    public static class Order implements CJPayJsonModel {
        public String order_id;
        public List<Goods> goods;
    }

    @Test
    public void run() {
        Order order = CJPayJsonParser.fromJsonString(
                "{\"order_id\":\"A1\",\"goods\":[{\"name\":\"pen\",\"price\":3},{\"name\":\"ink\",\"price\":5}]}",
                Order.class);
        System.out.println("order_id: " + order.order_id + ", first goods: " + order.goods.get(0).name);
        System.out.println("toJsonObject: " + CJPayJsonParser.toJsonObject(order));
    }
}
