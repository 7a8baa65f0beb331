/*
 * Pairs a dependency with a new DependencyInstance built from the given id, config, dependency and
 * scope. The dependency reference is kept both here and inside the instance.
 */
package unnamed;

public final class DependencyHolder implements DependencyHandle {
   public final DependencyInstance instance;
   public final Dependency dependency;

   public DependencyHolder(long id, DependencyConfig config, Dependency dependency, DependencyScope scope) {
      this.dependency = dependency;
      this.instance = new DependencyInstance(id, config, dependency, scope);
   }
}
