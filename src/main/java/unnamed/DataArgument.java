/*
 * Defines an operation that takes exactly one argument, named "data". Evaluating it appends that
 * argument unchanged to the output builder. DATA is a shared instance at index 0, and the
 * superclass supplies names for any other argument index.
 */
package unnamed;

public final class DataArgument extends Operation {

    public static final DataArgument DATA = new DataArgument(0, 1, 1);

    public DataArgument(int index, int minArgumentCount, int maxArgumentCount) {
        super(index, minArgumentCount, maxArgumentCount);
    }

    @Override
    public final void evaluate(ArgumentList args, SourceRange stringRange, OutputBuilder builder, EvaluationContext context) {
        builder.append(args.get(0));
    }

    @Override
    public final String argumentName(int argumentIndex) {
        if (argumentIndex == 0)
            return "data";
        else
            return super.argumentName(argumentIndex);
    }
}
