/*
 * Stores and updates brands and categories through the DAOs of an injected database helper. The
 * constructor has the application's database component fill that helper, so every other method
 * relies on that injection having run first. Each method wraps one DAO call and prints any
 * SQLException rather than passing it on, so callers get no result and no failure signal.
 */
package com.jaldelio.workcorpsales.controller.controllers;

import android.util.Log;

import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.model.injectmodules.DatabaseModule;
import com.jaldelio.workcorpsales.model.modelclasses.Brand;
import com.jaldelio.workcorpsales.model.modelclasses.Category;
import com.jaldelio.workcorpsales.utils.DBOpenHelper;

import java.sql.SQLException;

import javax.inject.Inject;

/**
 * Manages and controls categories and brands database objects.
 */
@dagger.Module(includes = DatabaseModule.class)
public class CategoryController
{
    JaldelioSalesApp application;
    public CategoryController(JaldelioSalesApp application)
    {
        this.application = application;
        // Fills openHelper; until this runs the field is null and each DAO call below would throw.
        this.application.getDatabaseComponent().inject(this);
    }

    /**
     * Kept package-private so the injector class in this package can assign it directly.
     */
    @Inject
    DBOpenHelper openHelper;

    public void createOrUpdateBrand(Brand brand)
    {
        try
        {
            // Inserts when the brand's id is not yet stored, otherwise updates that row.
            openHelper.getBrandDao().createOrUpdate(brand);
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    public void createOrUpdateCategory(Category category)
    {
        try
        {
            openHelper.getCategoryDao().createOrUpdate(category);
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    public void saveBrand(Brand brand)
    {
        try
        {
            openHelper.getBrandDao().create(brand);
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    public void updateBrand(Brand brand)
    {
        try
        {
            openHelper.getBrandDao().update(brand);
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    public void saveCategory(Category category)
    {
        try
        {
            openHelper.getCategoryDao().create(category);
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    public void updateCategory(Category category)
    {
        try
        {
            openHelper.getCategoryDao().update(category);
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    public void refreshCategory(Category cat)
    {
        try
        {
            // A null category is logged and ignored instead of being dereferenced.
            if(cat==null)
            {
                Log.e("NULL CATEGORY SENT", "");
                return;
            }

            // Only the parent is reloaded from the database; the given category itself is not
            // refreshed.
            if(cat.getParentCategory()!=null)
                openHelper.getCategoryDao().refresh( cat.getParentCategory());
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }
}
