/*
 * Node carrying a drawable attribute and an enabled flag, returning itself as parent data.
 */
package unnamed;

public final class ToggleState extends NodeBase implements ParentDataProvider {
    public NodeAttribute drawable;
    public boolean enabled;

    @Override
    public final Object modifyParentData(DensityProvider density, Object parentData) {
        return this;
    }
}
