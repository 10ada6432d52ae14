/*
 * Single-call data source that returns a typed result for any parameters passed.
 */
package douyu.domain;

public interface Repository<T> {
    T execute(Object... params);
}
