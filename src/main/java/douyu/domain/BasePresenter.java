/*
 * Base for presenters that keep a typed view and forward data requests to a Repository.
 */
package douyu.domain;

public abstract class BasePresenter<T extends BaseView,R> implements Presenter{
    protected  T view;

    private Repository<R> repository;

    public void setView(T view) {
        this.view = view;
    }

    public void setRepository(Repository<R> repository){
        this.repository = repository;
    }

    /**
     * setRepository must run first; otherwise repository is null and this call fails.
     */
    protected R execute(Object... params) {
        return repository.execute(params);
    }


}
