/*
 * Describes one sale line by its item code, with quantity and price held as BigDecimal but the
 * cost price held as a double.
 */
package com.jaldelio.workcorpsales.controller.synchronizationclasses;

import java.io.Serializable;
import java.math.BigDecimal;

public class SaleItemData implements Serializable {
    public String itemCode;
    public BigDecimal quantity;
    public BigDecimal price;
    public double costPrice;
}
