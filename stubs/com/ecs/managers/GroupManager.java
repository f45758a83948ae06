// Stand-in for the entity-component-system library: the group manager the world is given.
package com.ecs.managers;

public class GroupManager extends EntityGroups {
}
