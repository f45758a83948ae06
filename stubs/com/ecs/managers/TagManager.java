// Stand-in for the entity-component-system library: the tag manager the world is given.
package com.ecs.managers;

public class TagManager extends NamedEntities {
}
