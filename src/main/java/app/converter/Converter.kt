package app.converter

/** Turns a model of one layer (a response, a stored row) into the model another layer uses. */
interface Converter<in T, out R> {
    fun convert(dataModel: T): R
}
