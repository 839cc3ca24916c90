package via.rider.features.map.adapters

import via.rider.features.map.MapItemModel

/**
 * Adds the map element of a model and brings an added element up to date with a newer model.
 * Null means nothing is on the map for the model.
 */
interface MapAdapter<Model : MapItemModel, Element> {

    fun add(model: Model): Element?

    fun update(model: Model, existingElement: Element): Element?
}
