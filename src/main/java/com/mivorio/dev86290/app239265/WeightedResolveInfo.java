/*
 * Pairs a ResolveInfo with a mutable float weight so candidates can be sorted and compared by
 * weight alone. Equality, hashing and ordering all ignore the ResolveInfo itself.
 */
package com.mivorio.dev86290.app239265;

import android.content.pm.ResolveInfo;

import java.math.BigDecimal;

public final class WeightedResolveInfo
implements Comparable
{
  public float weight;
  public final ResolveInfo resolveInfo;
  final ActivityChooserModel owner;

  public WeightedResolveInfo(ActivityChooserModel owner, ResolveInfo resolveInfo)
  {
    this.owner = owner;
    this.resolveInfo = resolveInfo;
  }

  @Override
  public final int compareTo(Object other)
  {
    // Subtracts this weight's bit pattern from the other's, so for non-negative weights the
    // heavier entry sorts first: this 2.0 against other 1.0 gives a negative result.
    return Float.floatToIntBits(((WeightedResolveInfo)other).weight) - Float.floatToIntBits(this.weight);
  }

  @Override
  public final boolean equals(Object other)
  {
    boolean result = true;
    if (this != other)
    {
      if (other == null)
      {
        result = false;
      }
      else if (getClass() != other.getClass())
      {
        result = false;
      }
      else
      {
        WeightedResolveInfo info = (WeightedResolveInfo)other;
        // Comparing bit patterns instead of using == makes NaN equal to itself and keeps equals
        // consistent with hashCode.
        if (Float.floatToIntBits(this.weight) != Float.floatToIntBits(info.weight))
        {
          result = false;
        }
      }
    }
    return result;
  }

  @Override
  public final int hashCode()
  {
    return 31
		+ Float.floatToIntBits(this.weight);
	}

  @Override
  public final String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("[");
    builder.append("resolveInfo:")
		.append(this.resolveInfo.toString());
    builder.append("; weight:")
		.append(new BigDecimal(this.weight));
    builder.append("]");
    return builder.toString();
  }
}
