var AdfLoopbackUtils = {
  // sets a session cookie (name empty: cookies are off)
  setCookie: function(name, value)
  {
    if (name)
      document.cookie = name + "=" + encodeURIComponent(value) + "; path=/";
  },
  // sets the cookies of a template: cookies separated by "$$", "$exp$" standing for the expiry
  setCookies: function(template)
  {
    var exp = new Date(new Date().getTime() + 60000).toUTCString();
    var cookies = template.split("$$");
    for (var i = 0; i < cookies.length; i++)
      document.cookie = cookies[i].split("$exp$").join(exp);
  },
  // the URL without the parameters that the object names
  removeParams: function(href, names)
  {
    var q = href.indexOf("?");
    if (q < 0)
      return href;
    var kept = [];
    var params = href.substring(q + 1).split("&");
    for (var i = 0; i < params.length; i++)
      if (params[i] && !names[params[i].split("=")[0]])
        kept.push(params[i]);
    return href.substring(0, q) + (kept.length ? "?" + kept.join("&") : "");
  },
  // the URL with a parameter added
  addParam: function(href, name, value)
  {
    return href + ((href.indexOf("?") < 0) ? "?" : "&") + name + "=" + encodeURIComponent(value);
  },
  // the URL with the session id in its path (when the session is not kept by a cookie)
  addSessionId: function(href, sessionId)
  {
    if (!sessionId || href.indexOf(sessionId) >= 0)
      return href;
    var q = href.indexOf("?");
    return (q < 0) ? href + sessionId : href.substring(0, q) + sessionId + href.substring(q);
  },
  appendBodyStyle: function(style)
  {
    document.body.style.cssText += ";" + style;
  }
};
