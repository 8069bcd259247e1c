// Fills the company and app names into a policy page (called from PrivacyActivity).
function setCompany(name) {
  var list = document.querySelectorAll('.company');
  for (var i = 0; i < list.length; i++) list[i].textContent = name;
}
function textModify(appName) {
  var list = document.querySelectorAll('.app');
  for (var i = 0; i < list.length; i++) list[i].textContent = appName;
}
