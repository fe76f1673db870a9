package com.jaldelio.workcorpsales.controller.controllers;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.ColumnArg;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.controller.synchronizationclasses.ClientSyncDate;
import com.jaldelio.workcorpsales.model.entitiesinfo.Constants;
import com.jaldelio.workcorpsales.model.injectmodules.DatabaseModule;
import com.jaldelio.workcorpsales.model.modelclasses.Client;
import com.jaldelio.workcorpsales.utils.DBOpenHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

@dagger.Module(includes = DatabaseModule.class)
public class ClientController
{
    JaldelioSalesApp application;
    /**
     * Values of synchronizedState: 0 means not yet sent to the server, 1 means it matched the
     * server as of synchronizedDate.
     */
    public static final byte CLIENT_NO_SYNCHRONIZED = 0;
    public static final byte CLIENT_SYNCHRONIZED = 1;

    public ClientController(JaldelioSalesApp application)
    {
        this.application = application;
        this.application.getDatabaseComponent().inject(this);
    }

    @Inject
    DBOpenHelper openHelper;

    /**
     * Returns null both for a missing id and for a database error.
     */
    public Client queryById(int clientId)
    {
        try
        {
            return openHelper.getClientDao().queryForId(clientId);
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
        return null;

    }

    public Dao<Client, Integer> getDao()
    {
        return openHelper.getClientDao();
    }

    public List<Client> queryByName(String query, long maxCustomers)
    {
        QueryBuilder builder = openHelper.getClientDao().queryBuilder();

        try
        {
            // The query is wrapped in %, so it matches anywhere in the name. Any % or _ inside
            // query also acts as a LIKE pattern.
            return builder.limit(maxCustomers).where().like(Constants.Client_name, "%"+query+"%").query();
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
        return  new ArrayList<Client>();
    }

    public List<Client> queryByNameAndCi(String query, long maxCustomers)
    {
        QueryBuilder<Client,Integer> builder = openHelper.getClientDao().queryBuilder();
        try {
            // The limit applies after filtering, and the sort uses the literal column "name".
            Where w = builder.limit(maxCustomers).orderBy("name", true).where();
            // Meaning: (name LIKE q OR identificator LIKE q) AND state = true, so inactive clients
            // are never returned.
            return w.and(w.or(w.like(Constants.Client_name,"%" + query + "%"), w.like(Constants.Client_identificator,"%" + query + "%")), w.eq(Constants.Client_state,true) ) .query();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return  new ArrayList<Client>();
    }

    public List<Client> queryNoSynchronized()
    {
        QueryBuilder<Client,Integer> builder = openHelper.getClientDao().queryBuilder();

        try
        {
            return builder.where().eq(Constants.Client_synchronizedState, CLIENT_NO_SYNCHRONIZED).query();
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
        return  new ArrayList<Client>();
    }


    public List<Client> queryClientsModifiedButSynchronized()
    {
        QueryBuilder<Client,Integer> builder = openHelper.getClientDao().queryBuilder();
        try
        {
            // Synchronized rows edited after their last sync. ColumnArg compares the two columns
            // of the same row, and rows with identificator 0 are left out.
            builder.where().eq(Constants.Client_synchronizedState, CLIENT_SYNCHRONIZED).and()
                    .gt(Constants.Client_modificationDate, new ColumnArg(Constants.Client_synchronizedDate)).and()
                    .ne(Constants.Client_identificator, 0);
            String sql = builder.prepareStatementString();
            Log.d("ClientController","queryClientsModifiedButSynchronized:"+sql);

            return builder.query();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return  new ArrayList<Client>();
    }

    /**
     * Gets the the client identificator given the Id given.
     *
     * @param clientId Id to get identificator.
     * @return the String Identificator or null if an error or don't found.
     */
    public String queryIdentificatorById(long clientId)
    {
        QueryBuilder builder = openHelper.getClientDao().queryBuilder();
        try {
            builder.selectRaw(Constants.Client_identificator).where().eq(Constants.Client_idClient, clientId);
            Log.d("Query", "Query Identificator by Id: "+builder.prepareStatementString());
            // The only selected column is identificator, so raw[0] holds it.
            String[] raw = builder.queryRawFirst();

            return raw == null ? null : raw[0];
        } catch (SQLException e) {
            e.printStackTrace();
        }catch (IndexOutOfBoundsException ie)
        {
            ie.printStackTrace();
        }
        return null;
    }

    /**
     * Updates the given client and leaves them as not synchronized.
     *
     * @param client to update as local. Name, invoiced name and address must not be null.
     * @return True if updated. false if any error, but will enter in catch. to tracks the errors
     */
    public boolean updateClientAsLocal(Client client)
    {
        try
        {
            // The register date is kept if present; the modification date is always moved to now.
            // Name, invoiced name and address are upper-cased and must not be null.
            Date now = new Date();
            if(client.getRegisterDate() == null)
                client.setRegisterDate(now);
            client.setModificationDate(now);
            client.setName(client.getName().toUpperCase());
            client.setNameInvoiced(client.getNameInvoiced().toUpperCase());
            client.setAddress(client.getAddress().toUpperCase());

            // update returns the changed row count; true only when exactly one row changed.
            return getDao().update(client)==1;
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Creates the given client as local.
     *
     * @param client created. NO null fields!
     * @return True if created. false if any error, but will enter in catch. to tracks the errors
     */
    public boolean createClientAsLocal(Client client)
    {
        try
        {
            // Both dates become now and the state is forced to true regardless of the input.
            Date now =  new Date();
            client.setRegisterDate(now);
            client.setModificationDate(now);
            client.setState(true);
            client.setName(client.getName().toUpperCase());
            client.setNameInvoiced(client.getNameInvoiced().toUpperCase());
            client.setAddress(client.getAddress().toUpperCase());

            return getDao().create(client)==1;
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Saves new client downloaded from server. checks not null modification and register dates.
     *
     * @param client downloaded from server. null dates will be set to the current date.
     *
     * @return True if created. false if any error, but will enter in {@code catch}. to tracks the errors
     */
    public boolean createClientAsFromServer(Client client)
    {
        try
        {
            // Server dates are kept when present. The sync date becomes now and the state 1, so
            // queryNoSynchronized no longer lists this client.
            Date date_today = new Date();
            if(client.getRegisterDate()==null)
                client.setRegisterDate(date_today);
            if(client.getModificationDate() == null)
                client.setModificationDate(date_today);

            client.setIdClientServer(client.getIdClientServer());

            client.setSynchronizedDate(date_today);
            client.setSynchronizedState(CLIENT_SYNCHRONIZED);

            client.setName(client.getName().toUpperCase());
            client.setNameInvoiced(client.getNameInvoiced().toUpperCase());

            client.setClientTypeId(client.getClientTypeId());

            return getDao().create(client)==1;
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Updates the given client as synchronized, using the local id of the client with the same identificator.
     *
     * @param client to update to synchronized.
     *
     * @return True if successfully updated. false if any error, but will enter in {@code catch}. to tracks the errors
     */
    public boolean updateClientAsSynchronized(Client client)
    {
        try
        {
            //Get from identificator
            Client clientLocal = queryByIdentificator(client.getIdentificator());
            if(clientLocal == null)
                return false;
            int idClientLocal = clientLocal.getIdClient();

            Date date_today = new Date();
            if(client.getRegisterDate()==null)
                client.setRegisterDate(date_today);
            if(client.getModificationDate() == null)
                client.setModificationDate(date_today);

            client.setIdClientServer(client.getIdClientServer());

            client.setSynchronizedDate(date_today);
            client.setSynchronizedState(CLIENT_SYNCHRONIZED );

            client.setIdClient(idClientLocal);
            client.setName(client.getName().toUpperCase());

            return getDao().update(client)==1;
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses the client's own idClient as is, with no lookup by identificator.
     */
    public boolean updateClientAsSynchronizedWithId(Client client)
    {
        try
        {
            Date now = new Date();

            if(client.getRegisterDate()==null)
                client.setRegisterDate(now);
            if(client.getModificationDate() == null)
                client.setModificationDate(now);

            client.setSynchronizedDate(now);
            client.setSynchronizedState(CLIENT_SYNCHRONIZED );

            client.setName(client.getName().toUpperCase());

            return getDao().update(client)==1;
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Replaces the stored client that has the same identificator with the given one.
     *
     * @param client to replace by its identificator.
     *
     * @return True if successfully updated. false if any error, but will enter in {@code catch}. to tracks the errors
     */
    public boolean replaceClientByIdentificator(Client client)
    {
        try
        {
            //Get from identificator
            Client clientFound = queryByIdentificator(client.getIdentificator());
            if(clientFound == null)
                return false;
            // The whole row is replaced with the given client's fields, including its sync state
            // and sync date.
            client.setIdClient(clientFound.getIdClient());
            if(client.getRegisterDate()==null)
                client.setRegisterDate(new Date()); //new date to ensure not null register Date.
            //Override to not use Client object refreshed from DB
            return getDao().update(client)==1;
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    public ArrayList<ClientSyncDate> querySynchronized()
    {
        QueryBuilder<Client, Integer> builder = openHelper.getClientDao().queryBuilder();
        try {
            // Synchronized clients not modified since their last sync (modificationDate <=
            // synchronizedDate). The SQL is run raw so each row arrives as String[].
            builder.selectRaw(Constants.Client_identificator, Constants.Client_modificationDate)
                    .where().eq(Constants.Client_synchronizedState, CLIENT_SYNCHRONIZED)
                    .and().le(Constants.Client_modificationDate, new ColumnArg(Constants.Client_synchronizedDate));
            String sql = builder.prepareStatementString();

            GenericRawResults<String[]> synchronized_clients = openHelper.getClientDao().queryRaw(sql);
            ArrayList<ClientSyncDate> resultados = new ArrayList<>();
            Log.d("ClientController", "querySynchronized: "+sql);
            for (String[] values:  synchronized_clients)
            {
                ClientSyncDate clientSync = new ClientSyncDate();
                clientSync.identificator =  values[0];
                // values[1] is parsed as milliseconds since the epoch, so the column must hold a
                // plain integer.
                clientSync.modificationDate =  new Date (Long.parseLong(values[1])); //Modification date
                resultados.add(clientSync);

            }
            return resultados;

        } catch (SQLException e)
        {
            e.printStackTrace();
        }catch (IndexOutOfBoundsException ie)
        {
            ie.printStackTrace();
        }
        return  new ArrayList<>();
    }

    public ClientSyncDate querySynchronized(String identificator)
    {
        QueryBuilder<Client, Integer> builder = openHelper.getClientDao().queryBuilder();
        try {
            // Unlike the list version, there is no date comparison here; returns null when no
            // synchronized row has this identificator.
            builder.selectRaw(Constants.Client_identificator, Constants.Client_modificationDate)
                    .where().eq(Constants.Client_synchronizedState, CLIENT_SYNCHRONIZED).and().eq(Constants.Client_identificator, identificator);
            String sql = builder.prepareStatementString();
            Log.d("ClientController", "querySynchronized: "+sql);
            GenericRawResults<String[]> synchronized_clients = openHelper.getClientDao().queryRaw(sql);

            String[] values =  synchronized_clients.getFirstResult();

            if(values!=null)
            {
                ClientSyncDate clientSync = new ClientSyncDate();
                clientSync.identificator = values[0];
                clientSync.modificationDate = new Date(Long.parseLong(values[1])); //Modification date
                return clientSync;
            }

        } catch (SQLException e)
        {
            e.printStackTrace();
        }catch (IndexOutOfBoundsException ie)
        {
            ie.printStackTrace();
        }

        return null;
    }


    /**
     * The trimmed query becomes the identificator and all, upper-cased, becomes the name. The
     * client with exactly that identificator is updated, or else a new one is made. A new client
     * also takes them as its NIT and invoice name, and the first client type, as those columns may
     * not be null.
     */
    public boolean saveClientOverriding(String query, String all)
    {
        String identificator = query.trim();

        Date now = new Date();
        Client c = queryByIdentificator(identificator);
        if(c==null)
        {
            c = new Client();
            c.setIdentificator(identificator);
            c.setNit(identificator);
            c.setNameInvoiced(all.toUpperCase());
            c.setRegisterDate(now);
            c.setModificationDate(now);
        }
        c.setName(all.toUpperCase());
        c.setModificationDate(now);
        try
        {
            if(c.getClientType()==null)
                c.setClientType(openHelper.getClientTypeDao().queryBuilder().queryForFirst());
            Dao.CreateOrUpdateStatus status = openHelper.getClientDao().createOrUpdate(c);

            return  status.isUpdated() || status.isCreated();
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    public List<Client> queryByIdentificator(String query, long maxCustomers)
    {
        QueryBuilder builder = openHelper.getClientDao().queryBuilder();
        try
        {
            return builder.limit(maxCustomers).where().like(Constants.Client_identificator, "%"+query+"%").query();

        } catch (SQLException e)
        {
            e.printStackTrace();
        }
        return  new ArrayList<Client>();
    }

    /**
     * ascOrDesc true sorts by name ascending. Rows with identificator 0 are excluded.
     */
    public List<Client> listAll(boolean ascOrDesc, long limit)
    {
        QueryBuilder builder = openHelper.getClientDao().queryBuilder();
        try {
            QueryBuilder<Client,Integer> result =builder.orderBy(Constants.Client_name, ascOrDesc);
            result.limit(limit);
            result.where().ne(Constants.Client_identificator, 0);
            Log.e("SQL:", "SQL:"+result.prepareStatementString());
            return result.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return  new ArrayList<Client>();
    }

    public List<Client> queryByNameLastName(String query, long maxCustomers)
    {
        QueryBuilder builder = openHelper.getClientDao().queryBuilder();
        try
        {
            List<Client> clients = builder.orderBy(Constants.Client_name, true)
                    .limit(maxCustomers)
                    .where()
                    .like(Constants.Client_name, "%"+query+"%")
                    .query();

            Log.e("SQL:", "SQL:"+builder.prepareStatementString());
            return clients;

        } catch (SQLException e)
        {
            e.printStackTrace();
        }
        return  new ArrayList<Client>();
    }

    public List<Client> queryByAll(String query, long maxCustomers)
    {
        QueryBuilder builder = openHelper.getClientDao().queryBuilder();
        try
        {
            // Matches the query anywhere in identificator, name, nit or invoiced name, ordered by
            // identificator.
            builder.limit(maxCustomers).where().like(Constants.Client_identificator, "%"+query+"%").or()
                    .like(Constants.Client_name, "%"+query+"%").or().like(Constants.Client_nit, "%"+query+"%").or()
                    .like(Constants.Client_nameInvoiced, "%"+query+"%");
            builder.orderBy(Constants.Client_identificator,true);
            List<Client> clients = builder.query();
            Log.e("SQL:", "SQL:"+builder.prepareStatementString());
            return clients;

        } catch (SQLException e)
        {
            e.printStackTrace();
        }
        return  new ArrayList<Client>();
    }


    public Client queryByIdentificator(String identificator)
    {
        // After trimming, an empty identificator returns null. Otherwise this is the row whose
        // identificator is exactly it.
        identificator = identificator.trim();
        if(identificator==null ||  identificator.isEmpty())
            return null;
        QueryBuilder builder = openHelper.getClientDao().queryBuilder();
        try
        {
            return (Client) builder.where().eq(Constants.Client_identificator, new SelectArg(identificator)).queryForFirst();

        } catch (SQLException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public Client queryByCi(String ci)
    {
        QueryBuilder<Client, Integer> builder = openHelper.getClientDao().queryBuilder();

        try
        {
            // Exact match on identificator, like queryByIdentificator but untrimmed.
            return   builder.where().eq(Constants.Client_identificator, ci).queryForFirst();
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
        return null;
    }

}
