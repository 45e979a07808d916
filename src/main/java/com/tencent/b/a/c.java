/*
 * Runnable calling ai.access$1400 with its stored ai and int, first with true, then with false.
 */
package com.tencent.b.a;

final class c
  implements Runnable
{
  final ai b;
  final int a;
  
  c(ai owner, int value)
  {
    b = owner;
    a = value;
  }
  
  @Override
  public final void run()
  {
    ai.access$1400(b, a, true);
    ai.access$1400(b, a, false);
  }
}
