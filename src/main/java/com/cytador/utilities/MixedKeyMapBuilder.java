package com.cytador.utilities;

import java.util.HashMap;
import java.util.Map;

/**
 * Builder Factory for mixed key maps.  This simplifies the creation
 * of new mixed key maps.  For example:
 * <pre>
 * final MixedKeyMap map = MixedKeyMapBuilder.builder().put(NAME_KEY, name).put(AGE_KEY, 49).build();
 * </pre>
 */
public final class MixedKeyMapBuilder
{
   private final MixedKeyMap map;

   private MixedKeyMapBuilder(Map<Key<?>, Object> backingMap)
   {
      // Wraps the backing map given, so changes made through the builder appear in it.
      map = new DelegatingMixedKeyMap(backingMap);
   }

   public static MixedKeyMapBuilder builder()
   {
      return new MixedKeyMapBuilder(new HashMap<Key<?>, Object>());
   }

   public static MixedKeyMapBuilder builder(Map<Key<?>, Object> backingMap)
   {
      return new MixedKeyMapBuilder(backingMap);
   }

   public <T> MixedKeyMapBuilder put(Key<T> key, T value)
   {
      map.put(key, value);
      // Returns this so calls can be chained.
      return this;
   }

   public MixedKeyMapBuilder putAll(MixedKeyMap map)
   {
      this.map.putAll(map);
      return this;
   }

   public MixedKeyMap build()
   {
      // Returns the same map that was built, not a copy. Calling put on the builder afterwards
      // still changes the returned map.
      return map;
   }
}
