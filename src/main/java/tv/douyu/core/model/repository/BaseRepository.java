/*
 * Base for the repositories: holds the Android Context and the ServiceAdapter that subclasses hand
 * to ServiceManager, and defines an execute that returns null until a subclass overrides it.
 */
package tv.douyu.core.model.repository;

import android.content.Context;

import douyu.domain.Repository;

import tv.douyu.core.model.service.ServiceAdapter;

public class BaseRepository<T> implements Repository<T> {

    public ServiceAdapter adapter;
    final Context context;

    public BaseRepository(Context con,ServiceAdapter a) {
        this.context = con;
        this.adapter = a;
    }

    public void setAdapter(ServiceAdapter a) {
        this.adapter = a;
    }

    @Override
    public T execute(Object... args) {
        return null;
    }
}
