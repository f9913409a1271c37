/* Toolkit core: a small document of elements that serialize to XML, the SVG context and stage,
   JSON parsing and merging, and the localized strings. */
dvt = {};

dvt.Agent = {
  _environment: 'browser',
  setEnvironment: function(env) { dvt.Agent._environment = env; },
  getEnvironment: function() { return dvt.Agent._environment; }
};

dvt.escapeXml = function(text) {
  return String(text).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;')
                     .replace(/"/g, '&quot;');
};

dvt.DvtElement = function(name) {
  this.nodeName = name;
  this._attrs = [];
  this.childNodes = [];
  this.textContent = null;
};
dvt.DvtElement.prototype.setAttributeNS = function(ns, name, value) {
  for (var i = 0; i < this._attrs.length; i++) {
    if (this._attrs[i][0] == name) { this._attrs[i][1] = value; return; }
  }
  this._attrs.push([name, value]);
};
dvt.DvtElement.prototype.setAttribute = function(name, value) { this.setAttributeNS(null, name, value); };
dvt.DvtElement.prototype.getAttribute = function(name) {
  for (var i = 0; i < this._attrs.length; i++)
    if (this._attrs[i][0] == name) return this._attrs[i][1];
  return null;
};
dvt.DvtElement.prototype.appendChild = function(child) { this.childNodes.push(child); return child; };
dvt.DvtElement.prototype.toString = function() {
  var s = '<' + this.nodeName;
  for (var i = 0; i < this._attrs.length; i++)
    s += ' ' + this._attrs[i][0] + '="' + dvt.escapeXml(this._attrs[i][1]) + '"';
  if (this.childNodes.length == 0 && this.textContent == null)
    return s + '/>';
  s += '>';
  if (this.textContent != null)
    s += dvt.escapeXml(this.textContent);
  for (var j = 0; j < this.childNodes.length; j++)
    s += this.childNodes[j].toString();
  return s + '</' + this.nodeName + '>';
};

dvt.DvtDocument = function() {
  this.documentElement = new dvt.DvtElement('html');
};
dvt.DvtDocument.prototype.createElement = function(name) { return new dvt.DvtElement(name); };
dvt.DvtDocument.prototype.createElementNS = function(ns, name) { return new dvt.DvtElement(name); };

dvt.DvtDOMParser = function() {};

dvt.SVG_NS = 'http://www.w3.org/2000/svg';

dvt.Container = function(context) {
  this._context = context;
  this._element = new dvt.DvtElement('g');
};
dvt.Container.prototype.addChild = function(child) { this._element.appendChild(child.getElement()); };
dvt.Container.prototype.getElement = function() { return this._element; };
dvt.Container.prototype.setId = function(id) { this._element.setAttributeNS(null, 'id', id); };

dvt.Context = function(outerDiv, id) {
  this._svg = new dvt.DvtElement('svg');
  this._svg.setAttributeNS(null, 'xmlns', dvt.SVG_NS);
  if (id)
    this._svg.setAttributeNS(null, 'id', id + '_svg');
  outerDiv.appendChild(this._svg);
  this._stage = new dvt.Container(this);
  this._svg.appendChild(this._stage.getElement());
};
dvt.Context.prototype.getSvgDocument = function() { return this._svg; };
dvt.Context.prototype.getStage = function() { return this._stage; };

dvt.DvtJsonParser = { parse: function(text) { return JSON.parse(text); } };

dvt.JsonUtils = {
  merge: function(base, over) {
    if (over === null || typeof over != 'object' || Array.isArray(over))
      return over === undefined ? base : over;
    var result = {};
    var key;
    for (key in base) result[key] = base[key];
    for (key in over) {
      var b = result[key];
      result[key] = (b && typeof b == 'object' && !Array.isArray(b)) ? dvt.JsonUtils.merge(b, over[key]) : over[key];
    }
    return result;
  }
};

dvt.Bundle = {
  _strings: {},
  addLocalizedStrings: function(strings) { for (var key in strings) dvt.Bundle._strings[key] = strings[key]; },
  getTranslatedString: function(key) { return dvt.Bundle._strings[key]; }
};

dvt.rect = function(x, y, w, h, fill) {
  var r = new dvt.DvtElement('rect');
  r.setAttributeNS(null, 'x', x);
  r.setAttributeNS(null, 'y', y);
  r.setAttributeNS(null, 'width', w);
  r.setAttributeNS(null, 'height', h);
  r.setAttributeNS(null, 'fill', fill);
  return r;
};

dvt.text = function(x, y, str, style) {
  var t = new dvt.DvtElement('text');
  t.setAttributeNS(null, 'x', x);
  t.setAttributeNS(null, 'y', y);
  if (style)
    t.setAttributeNS(null, 'style', style);
  t.textContent = str;
  return t;
};
