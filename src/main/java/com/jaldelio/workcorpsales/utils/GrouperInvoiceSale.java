/*
 * Pairs a sale with an optional invoice and turns them into display strings (letter, total, client
 * name and date). The invoice's data wins when one is present, while the total and date always
 * come from the sale, so sale must not be null.
 */
package com.jaldelio.workcorpsales.utils;

import com.jaldelio.workcorpsales.model.modelclasses.Invoice;
import com.jaldelio.workcorpsales.model.modelclasses.Sale;

public class GrouperInvoiceSale {

    public Invoice invoice;
    public Sale sale;

    public GrouperInvoiceSale(Invoice invoice, Sale sale) {
        this.invoice = invoice;
        this.sale = sale;
    }

    public String getLetter() {
        if(invoice!=null)
            return invoice.getInvoiceNumber()+"";
        return "S/N";
    }

    public String getTotal() {
        return sale.getTotal().toPlainString();
    }

    public String getClientName() {
        if(invoice != null)
            return invoice.getClientName()+"";
        // The invoice's client name is preferred; otherwise the sale's client, or "Cliente
        // particular" when the sale has none.
        return sale.getClient()!=null ? sale.getClient().getName() : "Cliente particular";
    }

    public String getDate(){
        return HotUtils.formatDate(sale.getDateSale());
    }

    public Sale getSale() {
        return sale;
    }

    public Invoice getInvoice() {
        return invoice;
    }
}
