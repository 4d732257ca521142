package net.evnevik.support;

/**
 * Adapts a d.d.a.b_2 mapper to the a_2 interface by passing each value straight through and
 * returning the mapper's result.
 */
final  class MapFunction implements android.arch.a.c.a_2 {
    private final d.d.a.b_2 mapper;

    MapFunction(d.d.a.b_2 mapper) {
        this.mapper = mapper;
    }

    @Override
    public final Object a(Object obj) {
        return this.mapper.a(obj);
    }
}
