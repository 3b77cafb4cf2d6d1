package unnamed;

public class DefaultKey implements Request {

  public boolean matches(Request other) {
    throw null;
  }
}
