/*
 * Transformation that returns its resource unchanged; the single IDENTITY instance serves any
 * type.
 */
package unnamed;

public class IdentityTransformation<Z> implements ResourceTransformation<Z, Z> {

  public static final IdentityTransformation<?> IDENTITY = new IdentityTransformation<>();

  @Override
  public Resource<Z> transform(Resource<Z> resource) {
    return resource;
  }

  @Override
  public String getId() {
    return "";
  }

}
