// The type-checking extension of business-components scripts. What the scripts' base class resolves
// only at run time (row attributes, bind variables and other names of the script's context) is left
// to the dynamic runtime, and so are calls on untyped (def) values; calls on values of known types are
// checked. A name's type is the one the compile context of the expression being compiled gives it
// (an attribute's type); a name it gives no type (or one not on the project's class path) stays untyped.
def compileContext() {
  def script = oracle.jbo.script.AbstractExprScriptEngine.currentScriptContext
  script instanceof oracle.jbo.script.ExprScriptContext ? script.compileContext : null
}

// The compile context follows the method being checked (a script file's method takes the types of
// its object's attributes).
beforeVisitMethod { method ->
  compileContext()?.setCurrentNode(method)
}

afterVisitMethod { method ->
  compileContext()?.setCurrentNode(null)
}

unresolvedVariable { var ->
  def compile = compileContext()
  String type = compile?.getSourceAttributeType(var.name)
  def typeNode = classNodeFor(Object)
  try {
    if (type)
      typeNode = classNodeFor(Class.forName(type, false, compile.typeCheckerClassLoader))
  } catch (ClassNotFoundException ignored) {
  }
  makeDynamic(var, typeNode)
}

unresolvedProperty { pexp ->
  makeDynamic(pexp)
}

unresolvedAttribute { aexp ->
  makeDynamic(aexp)
}

// The checker takes a call on or with an untyped value (an operator too, as in 1 + Comm) as a
// method that gives an untyped value; the call itself is dispatched at run time.
methodNotFound { receiver, name, argList, argTypes, call ->
  if (receiver == classNodeFor(Object) || argTypes.contains(classNodeFor(Object)))
    return newMethod(name, classNodeFor(Object))
}
