package net.evnevik.support;

/**
 * Adapts a Function1 mapper to the arch Function interface by passing each value straight through
 * and returning the mapper's result.
 */
final  class MapFunction implements android.arch.core.util.Function {
    private final kotlin.jvm.functions.Function1 mapper;

    MapFunction(kotlin.jvm.functions.Function1 mapper) {
        this.mapper = mapper;
    }

    @Override
    public final Object apply(Object obj) {
        return this.mapper.invoke(obj);
    }
}
