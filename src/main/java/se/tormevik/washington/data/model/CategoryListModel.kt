/*
 * Result model whose category groups list stays empty until it is assigned.
 */
package se.tormevik.washington.data.model

class CategoryListModel : BaseResultDataModel() {
    var categories: List<LineTypeGroup> = emptyList()
}
