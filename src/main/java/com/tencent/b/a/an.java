/*
 * Runnable that, when run, passes its stored ai and i to ai.access$1600.
 */
package com.tencent.b.a;

final class an
  implements Runnable
{
  final ai b;
  final i a;
  
  an(ai owner, i target)
  {
    b = owner;
    a = target;
  }
  
  @Override
  public final void run()
  {
    ai.access$1600(b, a);
  }
}
