package com.jaldelio.workcorpsales.view.adapters;

/**
 * Interface to listen the events over the items of the card view
 */
public interface IEventOnItemClientClickListener {
    /**
     * Position is the index of the clicked card in the adapter's list.
     */
    void onButtonClickEditClient(int position);

    void onButtonClickViewClient(int position);
}
