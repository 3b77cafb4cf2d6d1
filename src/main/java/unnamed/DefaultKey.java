/*
 * Abstract Request base type that concrete subclasses extend.
 */
package unnamed;

public abstract class DefaultKey implements Request {

  public boolean matches(Request other) {
    throw null;
  }
}
