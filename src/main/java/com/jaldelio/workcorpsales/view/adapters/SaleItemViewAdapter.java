package com.jaldelio.workcorpsales.view.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.jaldelio.workcorpsales.R;
import com.jaldelio.workcorpsales.controller.controllers.DosageController;
import com.jaldelio.workcorpsales.controller.controllers.InvoiceController;
import com.jaldelio.workcorpsales.controller.controllers.ParameterController;
import com.jaldelio.workcorpsales.model.modelclasses.Dosage;
import com.jaldelio.workcorpsales.model.modelclasses.Invoice;
import com.jaldelio.workcorpsales.model.modelclasses.Parameter;
import com.jaldelio.workcorpsales.model.modelclasses.Sale;
import com.jaldelio.workcorpsales.model.modelclasses.SaleItem;
import com.jaldelio.workcorpsales.utils.GrouperInvoiceSale;
import com.jaldelio.workcorpsales.utils.HotUtils;
import com.jaldelio.workcorpsales.view.activities.ListSalesActivity;
import com.jaldelio.workcorpsales.view.activities.ReprintActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SaleItemViewAdapter extends RecyclerView.Adapter<SaleItemViewAdapter.ViewHolder> {

    private List<GrouperInvoiceSale> group = new ArrayList<>();
    private Context ctx;
    private InvoiceController invoiceController;
    private ParameterController parameterController;
    private DosageController dosageController;
    private ColorGenerator generator = ColorGenerator.MATERIAL;

    /**
     * Groups every sale with its invoice, building a new invoice for the sales that have none
     *
     * @param ctx     context
     * @param invoice sales to list
     */
    public SaleItemViewAdapter(InvoiceController invoiceController, ParameterController parameterController, DosageController dosageController, Context ctx, List<Sale> invoice) {
        this.ctx = ctx;
        this.invoiceController = invoiceController;
        this.parameterController = parameterController;
        this.dosageController = dosageController;
        // Gets the most recent dosage once, for the unsaved invoices of the sales that have none.
        new Dosage();
        //Get the last dosage
        Dosage newDosage = dosageController.getLastDosage();
        //Traverse the sales
        for (Sale sale : invoice) {
            // Invoice and client are loaded onto the sale first, because the null check and the
            // client name and identifier below read them.
            invoiceController.refreshInvoicesOfSale(sale);
            invoiceController.refreshClientOfSale(sale);
            //If there are not a invoice registered asociated to a sale
            if (sale.getInvoice() == null) {
                // Sales without an invoice get an unsaved invoice filled from the company
                // parameters so the list and reprint can show them the same way as invoiced sales.
                Invoice aux = new Invoice();
                aux.setDosage(newDosage);
                //Found in the component the value of parameter_fragment_general_company_name in the parameter setting
                Parameter parameter = this.parameterController.queryByName(ctx.getString(R.string.parameter_fragment_general_company_name));
                //set the company name in the invoice
                aux.setCompanyName(parameter.getValue());
                //Found in the component the value of parameter_fragment_general_branch_office in the parameter setting
                parameter = this.parameterController.queryByName(ctx.getString(R.string.parameter_fragment_general_branch_office));
                //set the branch office in the invoice
                aux.setBranchOffice(parameter.getValue());
                //Found in the component the value of parameter_fragment_general_branch_office_address in the parameter setting
                parameter = this.parameterController.queryByName(ctx.getString(R.string.parameter_fragment_general_branch_office_address));
                //set the address in the invoice
                aux.setBranchOfficeAddress(parameter.getValue());
                //Found in the component the value of parameter_fragment_general_branch_office_city in the parameter setting
                parameter = this.parameterController.queryByName(ctx.getString(R.string.parameter_fragment_general_branch_office_city));
                //set the city in the invoice
                aux.setBranchOfficeCity(parameter.getValue());
                //Found in the component the value of parameter_fragment_general_company_nit in the parameter setting
                parameter = this.parameterController.queryByName(ctx.getString(R.string.parameter_fragment_general_company_nit));
                //set the nit in the invoice
                aux.setNitCompany(parameter.getValue());
                //Found in the component the value of parameter_fragment_general_phones in the parameter setting
                parameter = this.parameterController.queryByName(ctx.getString(R.string.parameter_fragment_general_phones));
                //set the phones in the invoice
                aux.setPhones(parameter.getValue());
                //set the name of the client in the invoice
                aux.setClientName(sale.getClient().getName());
                //and the nit in the invoice based in sale client
                aux.setClientNit(sale.getClient().getIdentificator());
                //Adding to a list called group the element aux
                group.add(new GrouperInvoiceSale(aux, sale));
            } else {
                //If the invoice was not null load its own dosage
                invoiceController.refreshInvoicesSaleDosage(sale);
                //and adding to a list called group the element in this case sale.getInvoice()
                group.add(new GrouperInvoiceSale(sale.getInvoice(), sale));
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Empezo a inflar el layout de el item
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.act_listsales_cardviewlist, parent, false);

        // Creo el nuevo viewholder a partir del layout generado
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final GrouperInvoiceSale element = group.get(position);
        holder.cardviewSaleTextViewClientName.setText(element.getClientName());
        holder.cardviewSaleTextViewTotal.setText(HotUtils.moneySymbol() + " " + element.getTotal());
        holder.cardviewSaleTextViewDate.setText(element.getDate());
        holder.cardviewSalesDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invoice number 0 marks a sale without a real invoice, so sale data is shown
                // instead of invoice data; the same test picks the reprint type below.
                if (element.invoice.getInvoiceNumber() == 0) {
                    HotUtils.showDialogOkButton(ctx, element.getClientName(), InvoiceController.getSaleData(invoiceController, ctx, element.sale).toString(), ctx.getString(R.string.ok), null);
                } else {
                    HotUtils.showDialogOkButton(ctx, element.getClientName(), InvoiceController.getInvoiceData(invoiceController, ctx, element.sale).toString(), ctx.getString(R.string.ok), null);
                }
            }
        });
        holder.cardviewReprintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<SaleItem> listSales = invoiceController.obtainSaleItems(element.getSale());
                // The items are also stored in a static field on ListSalesActivity so other
                // screens can read them without the intent.
                ListSalesActivity.generalListSaleItems = listSales;
                SaleItem saleItem = new SaleItem();
                // Each item has its catalog item loaded before it is serialized into the bundle,
                // so the reprint screen receives it filled in.
                for (SaleItem aux : listSales) {
                    invoiceController.refreshItemFromSaleItem(aux);
                    saleItem.setItem(aux.getItem());
                    saleItem.setPrice(aux.getPrice());
                    saleItem.setQuantity(aux.getQuantity());
                }
                //start Reprint action activity
                Bundle bundle = new Bundle();
                Intent intent = new Intent(ctx.getApplicationContext(), ReprintActivity.class);
                if (element.invoice.getInvoiceNumber() == 0) {
                    intent.putExtra("type", "0");
                } else {
                    intent.putExtra("type", "1");
                }
                bundle.putSerializable("sale", element.getSale());
                bundle.putSerializable("invoice", element.getInvoice());
                // The cast assumes the list returned by the controller is Serializable; if it is
                // not, the cast fails here.
                bundle.putSerializable("list", (Serializable) listSales);
                intent.putExtras(bundle);
                ctx.startActivity(intent);
            }
        });
        // The colour is chosen at random on each bind, so a card's badge colour can change when it
        // scrolls back into view.
        TextDrawable drawable = TextDrawable.builder().buildRound(element.getLetter(), generator.getRandomColor());
        holder.cardViewSaleImage.setImageDrawable(drawable);
    }

    @Override
    public int getItemCount() {
        return group.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        private TextView cardviewSaleTextViewClientName;
        private ImageView cardViewSaleImage;
        private TextView cardviewSaleTextViewTotal;
        private TextView cardviewSaleTextViewDate;
        private Button cardviewSalesDetailButton;
        private Button cardviewReprintButton;

        private ViewHolder(View v) {
            super(v);
            layout = v;
            cardviewSaleTextViewClientName = (TextView) v.findViewById(R.id.cardviewSaleTextViewClientName);
            cardViewSaleImage = (ImageView) v.findViewById(R.id.cardViewSaleImage);
            cardviewSaleTextViewTotal = (TextView) v.findViewById(R.id.cardviewSaleTextViewTotal);
            cardviewSaleTextViewDate = (TextView) v.findViewById(R.id.cardviewSaleTextViewDate);
            cardviewSalesDetailButton = (Button) v.findViewById(R.id.cardviewSalesDetailButton);
            cardviewReprintButton = (Button) v.findViewById(R.id.cardviewReprintButton);
        }
    }
}
